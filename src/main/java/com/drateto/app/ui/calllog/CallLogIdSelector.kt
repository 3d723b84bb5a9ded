/*
 * Function object that returns a call log entity's id, widened to Any?.
 */
package com.drateto.app.ui.calllog

import com.drateto.app.data.local.CallLogEntity

object CallLogIdSelector : (CallLogEntity) -> Any? {
    override fun invoke(entity: CallLogEntity): Any? {
        return entity.id
    }
}

/*
 * Function object returning an entity's phoneHash as its list key.
 */
package com.drateto.app.ui.ai

import com.drateto.app.data.local.AiSharedEntity

object PhoneHashSelector : (AiSharedEntity) -> Any {
    override fun invoke(entity: AiSharedEntity): Any {
        return entity.phoneHash
    }

}

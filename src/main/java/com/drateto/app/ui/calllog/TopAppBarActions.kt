/*
 * Composes the top bar's trailing buttons. The first is a toggle that flips expanded and shows the
 * radar icon. A second button depends on selecting and expanded. Outside selection, a
 * clear-records icon makes the dialog visible. In selection mode, a two-bar canvas icon calls
 * ClearRecordsAction. While expanded, neither of these appears.
 */
package com.drateto.app.ui.calllog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.drateto.app.ui.CallLogViewModel

/**
 * 顶栏右侧操作。
 */
@Composable
internal fun RowScope.TopAppBarActions(
    selecting: Boolean,
    expanded: MutableState<Boolean>,
    dialogVisible: MutableState<Boolean>,
    viewModel: CallLogViewModel
) {
    IconButton(
        onClick = remember { { expanded.value = !expanded.value } }
    ) {
        // RadarScanToggleIcon returns a function, and calling it here emits the icon inside the
        // button.
        RadarScanToggleIcon(expanded, selecting)()
    }

    if (!selecting && !expanded.value) {
        IconButton(onClick = remember { ShowDialogAction(dialogVisible) }) {
            Icon(
                imageVector = Icons.Filled.DeleteSweep,
                contentDescription = "清空记录",
                tint = if (selecting) Color.White else MaterialTheme.colorScheme.onBackground
            )
        }
    } else if (selecting && !expanded.value) {
        IconButton(onClick = ClearRecordsAction(viewModel)) {
            // Draws two vertical bars, each 16dp tall and 2dp wide with round caps, set 5dp apart.
            // In the 24dp box they sit at x 12dp and 17dp and run from y 4dp to 20dp.
            Canvas(modifier = Modifier.size(24.dp)) {
                val cx = size.width / 2
                val cy = size.height / 2
                repeat(2) { i ->
                    val dx = cx + (i * 5).dp.toPx()
                    drawLine(Color.Gray, Offset(dx, cy - 8.dp.toPx()), Offset(dx, cy + 8.dp.toPx()), 2.dp.toPx(), StrokeCap.Round)
                }
            }
        }
    }
}

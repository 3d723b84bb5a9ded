/*
 * Builds the rows of a lazy list from Compose states and a view model, and is passed where a
 * LazyListScope builder lambda is expected. Each call emits items top to bottom: a contacts banner
 * and a phone banner only while that permission is not granted, a stats row, primary and secondary
 * action rows, a notice when an unknown number is set, a bold header with the entity count, then
 * an empty-state item or one row per entity, and last a footer.
 */
package com.drateto.app.ui.ai

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.drateto.app.data.local.AiSharedEntity

class ShareListContent(
    private val contactsGranted: MutableState<Boolean>,
    private val contactsLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val phoneGranted: MutableState<Boolean>,
    private val phoneLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val phoneCount: State<Int>,
    private val sharedCount: State<Int>,
    private val failedCount: State<Int>,
    private val lastScanTime: State<Long>,
    private val scanning: State<Boolean>,
    private val viewModel: AiShareViewModel,
    private val scanActive: State<Boolean>,
    private val unknownNumber: State<String?>,
    private val entities: State<List<AiSharedEntity>>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The grant flags are read while the items are built, so a banner is emitted only while
        // its flag is false.
        if (!contactsGranted.value) {
            scope.item { showContactsPermissionBanner(contactsLauncher) }
        }
        if (!phoneGranted.value) {
            scope.item { showPermissionBanner(phoneLauncher) }
        }

        // The counters and scan time are passed on as State objects, not values, leaving the reads
        // to the stats row.
        scope.item { showStatsRow(phoneCount, sharedCount, failedCount, lastScanTime) }
        scope.item { showActionButtons(scanning, viewModel) }
        scope.item { showSecondaryActions(scanActive, viewModel) }

        // A null value adds no item; a non-null string becomes the notice text.
        unknownNumber.value?.let { closure ->
            scope.item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.primaryContainer
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Filled.AutoAwesome,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // weight(1f) gives the text whatever width the icon, spacer and button
                        // leave, keeping the button at the row's end.
                        Text(
                            text = closure,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        TextButton(onClick = UnknownNumberAction(viewModel)) {
                            UnknownNumberActionLabel()
                        }
                    }
                }
            }
        }

        // One snapshot is taken so the count, keys, content types and rows all index the same
        // list; the header below reads entities.value again inside its own item.
        val currentEntities = entities.value

        scope.item {
            Text(
                text = "已识别号码（${entities.value.size}）",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(top = 4.dp)
            )
        }

        if (currentEntities.isEmpty()) {
            scope.item { showEmptyState() }
        } else {
            // Each row's key is its entity's phoneHash via ListItemMapper, so rows keep their
            // state when entities move; lazy-list keys must be unique, so each phoneHash may occur
            // only once. NullKeyFunction yields null for every entity, so all rows share one
            // content type.
            scope.items(
                count = currentEntities.size,
                key = ListItemMapper(
                    PhoneHashSelector,
                    currentEntities,
                    0
                ),
                contentType = { index: Int -> NullKeyFunction(currentEntities[index]) }
            ) { index: Int ->
                val entity = currentEntities[index]
                AiSharedItem(entity)
            }
        }

        // The footer comes last whether the list was empty or not.
        scope.item { listFooter() }
    }

}

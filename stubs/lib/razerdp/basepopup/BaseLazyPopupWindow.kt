// Stands in for BasePopup 2.2 (razerdp.basepopup.BaseLazyPopupWindow): a BasePopupWindow; its content is made on first
// show, after the subclass is set up.
package razerdp.basepopup

import android.content.Context

abstract class BaseLazyPopupWindow(context: Context?) : BasePopupWindow(context)

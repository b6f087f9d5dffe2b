/*
 * Shows an order agreement web page inside a dialog: the car id, num, price and security values go
 * to getWebCreateOrderContract, and the resulting URL loads into an AgentWeb view placed in
 * layout_web. The close button only dismisses, while btn_see dismisses and then runs okListener.
 * The web view's lifecycle is ended when the dialog's view is destroyed.
 */
package com.quarania.calistar.ui.source

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quarania.calistar.R
import com.quarania.calistar.net.getWebCreateOrderContract
import com.just.agentweb.AgentWeb
import com.mx.draberex.ui.BaseDialog

class OrderAgreementDialog(private val carId: String, private val num: String, private val price: String,
                           private val security: String, private val okListener: () -> Unit) : BaseDialog() {

    /**
     * Assigned in onViewCreated and nullable, so onDestroyView uses a safe call if no view was
     * ever created.
     */
    private var agentWeb :AgentWeb? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_create_order_aggrementt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = getWebCreateOrderContract(carId, num, price, security)

        // The web view fills layout_web both ways.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(view.findViewById<LinearLayout>(R.id.layout_web),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)

        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener{
            dismiss()
        }

        view.findViewById<TextView>(R.id.btn_see).setOnClickListener{
            dismiss()
            // Runs after dismiss has been requested, so the callback fires while the dialog is
            // already closing.
            okListener.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        agentWeb?.webLifeCycle?.onDestroy()
    }
}

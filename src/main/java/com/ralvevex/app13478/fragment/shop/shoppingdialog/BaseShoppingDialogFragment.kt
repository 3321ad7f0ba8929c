/*
 * Base for a dialog that offers two choices after a product is picked: continue shopping or go to
 * the cart. Subclasses supply the layout and style the two buttons in initButton. initButton runs
 * after the view exists and after menuController is set in onCreate. Each button dismisses the
 * dialog and then posts an event on the default EventBus. In this document,
 * BaseIngredientsListFragment subscribes to both events, adds the product and navigates.
 */
package com.ralvevex.app13478.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13478.model.shop.GoToCartEvent
import com.ralvevex.app13478.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment: DialogFragment() {

    companion object {
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }

    /**
     * Set in onCreate by casting the host activity, so creation fails if the dialog is shown from
     * any other activity.
     */
    protected lateinit var menuController: MenuController

    protected val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)
    protected val goToCartBtn: Button by view(R.id.go_to_cart_btn)

    protected abstract val layoutId: Int
    protected abstract fun initButton()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    /**
     * The dialog is dismissed before the event is posted, so it is already closing when
     * subscribers navigate away.
     */
    private fun onContinueShoppingClicked() {
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }
}

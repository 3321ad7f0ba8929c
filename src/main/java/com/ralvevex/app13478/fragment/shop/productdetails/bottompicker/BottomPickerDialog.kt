/*
 * Shows a product's options in a bottom sheet and, on confirm, passes the chosen dimension to a
 * callback. newInstance puts the product model in the arguments and keeps the callback in a field.
 * onViewCreated reads the model back, styles the confirm button through the activity's
 * shopTemplate and builds an OptionsController over the recycler. Confirming reports the selection
 * and closes the sheet only once every option is chosen; otherwise it shows an error toast.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.ItemPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomPickerDialog : BottomSheetDialogFragment() {

    companion object {

        /**
         * The class's full name, unique per class, used as the fragment tag.
         */
        val TAG: String = BottomPickerDialog::class.java.name

        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"

        @JvmStatic
        fun newInstance(productModel: BaseProductModel,
                        onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected): BottomPickerDialog {
            val dialog = BottomPickerDialog()
            dialog.setOnDimensionItemSelected(onDimensionItemSelected)
            val arguments = Bundle()
            // Only the model goes in the arguments; the callback lives in a plain field, so a
            // dialog recreated from its arguments has no callback.
            arguments.putParcelable(DIMENSIONS_LIST_PREF, productModel)
            dialog.arguments = arguments
            return dialog
        }
    }

    private lateinit var menuController: MenuController
    private lateinit var optionsController: OptionsController
    private var productModel: BaseProductModel? = null
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must be a MenuActivity, or this cast throws.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_picker_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than in onCreate, just before the controller that needs it is built.
        productModel = arguments?.getParcelable(DIMENSIONS_LIST_PREF)
        menuController.shopTemplate.initConfirmPickButton(
                requireView().findViewById(R.id.confirmPickBtn), menuController, resources)
        val pickedValuesRv = view.findViewById<RecyclerView>(R.id.pickerValuesRecycler)
        // optionsController is created only when the arguments hold a model.
        productModel?.let { optionsController = OptionsController(it, pickedValuesRv, menuController) }
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.confirmPickBtn).setOnClickListener {
            onConfirmClicked()
        }
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener {
            dismiss()
        }
    }

    private fun onConfirmClicked() {
        // With every option chosen, the selection goes to the callback and the sheet closes; with
        // any option still open, the sheet stays up and a toast asks for the rest.
        if(!optionsController.hasUnselectedOption) {
            // False when the sheet was not built through newInstance, for example after
            // recreation; the price update is then skipped but the sheet still closes.
            if (::onDimensionItemSelected.isInitialized) {
                onDimensionItemSelected.updatePrice(optionsController.selectedDimension)
            }
            dismiss()
        } else {
            context?.let { showErrorToast(it, R.string.CHOSE_ALL_OPTIONS) }
        }
    }

    private fun setOnDimensionItemSelected(onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) {
        this.onDimensionItemSelected = onDimensionItemSelected
    }
}

/*
 * Shows a titled list of product dimension options and keeps the list's selectable values in step
 * with what has been picked. initPicker stores the product, the full dimension models and a price
 * callback, and setupPickerMode builds the adapter and layout manager. Both must run before the
 * other calls, which read mProductModel and mDimensionsAdapter. showPicker opens a
 * BottomPickerDialog whose choice flows into updateAvailableValue, which refreshes the adapter and
 * reports the resolved dimension; isAllOptionsSelected and getSelectedDimension read the adapter's
 * current selection.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13478.model.shop.DimensionsModel;
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13478.model.shop.productdetails.option.Option;
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app13478.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app13478.util.Utils;
import com.ralvevex.app13478.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    /**
     * Receives whatever dimension the helper resolves from the current selection.
     */
    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }

    private DimensionsAdapter mDimensionsAdapter;
    private ProductModel mProductModel;
    /**
     * Refilled in place on each update, so the adapter receives the same list instance every time.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private List<DimensionsModel> mDimensionsModels;
    private RecyclerView mProductDimensionsRecycler;
    private OnDimensionItemSelected mOnDimensionItemSelected;
    private TextView mTitleTv;

    public ItemPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ItemPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = view.findViewById(R.id.choose_characteristic_tv);
        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, keeping the text already shown.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(int textRes) {
        setTitle(getContext().getString(textRes));
    }

    public void initPicker(ProductModel productModel, List<DimensionsModel> models, OnDimensionItemSelected cb) {
        mProductModel = productModel;
        mDimensionsModels = models;
        mOnDimensionItemSelected = cb;
    }

    public void setupPickerMode(AbstractShopTemplate shopTemplate) {
        RecyclerView.LayoutManager layoutManager = shopTemplate.getDimensionsLayoutManager(getContext());
        // Calling this again replaces the adapter, dropping any selection the old one held.
        mDimensionsAdapter = new DimensionsAdapter(shopTemplate);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(layoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visible) {
        mTitleTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        BottomPickerDialog dialog = BottomPickerDialog.newInstance(
                mProductModel, new OnDimensionItemSelected() {
                    @Override
                    public void updatePrice(Dimension dimension) {
                        // A null dimension from the dialog is passed on as a null option list.
                        updateAvailableValue(dimension != null ? dimension.getOptions() : null);
                    }
                });
        dialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(List<Option> previousSelectedOptions) {
        // Clears the list, pushes the previous selection into the adapter, asks the helper which
        // dimension values remain available for it, and hands those to the adapter before
        // notifying the callback, so the callback sees the refreshed selection.
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(previousSelectedOptions);
        List<DimensionsModel> availableDimensionsModel = ProductDimensionsHelperKt
                .getDimensionsModels(mProductModel, previousSelectedOptions);
        mAvailableDimensionValues.addAll(availableDimensionsModel);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        // The callback is optional; without initPicker it stays null and no price update is sent.
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    public boolean isAllOptionsSelected() {
        // Every dimension title must match the name of some selected option. With titles Size and
        // Color and only Size selected this returns false, and with no dimension models it returns
        // true.
        List<String> options = getAllExistedOptions();
        for (String option : options) {
            if (!isOptionSelected(option)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String targetOptionName) {
        List<Option> selectedOptions = mDimensionsAdapter.getSelectedOptions();
        for (Option option : selectedOptions) {
            // Names are compared with equals, so case and spacing must match the dimension titles
            // exactly.
            if (option.getName().equals(targetOptionName)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> options = new ArrayList<>();
        for (DimensionsModel dimension : mDimensionsModels) {
            options.add(dimension.getTitle());
        }
        return options;
    }

    public Dimension getSelectedDimension() {
        // Resolved fresh from the adapter's selection on each call rather than cached.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }
}

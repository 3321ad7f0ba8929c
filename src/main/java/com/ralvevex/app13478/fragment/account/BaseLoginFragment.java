/*
 * Shared base for login screens that holds colour settings for subclasses and supplies no
 * presenter.
 */
package com.ralvevex.app13478.fragment.account;

import android.graphics.Color;

import com.ralvevex.app13478.base.fragment.BaseFragment;
import com.ralvevex.app13478.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int brandColor;
    /**
     * White unless a subclass changes it; the other two fields start at 0.
     */
    protected int suffixColor = Color.WHITE;
    protected int suffixPaintFlag;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}

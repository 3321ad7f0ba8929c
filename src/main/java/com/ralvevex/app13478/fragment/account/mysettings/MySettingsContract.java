/*
 * Contract for the account settings screen. The presenter loads and saves AccountSettings for a
 * device id, supplies a server screen title and the currency codes, and maps between stored
 * currency ids and currency spinner positions. The view receives load and save results, and a
 * successful load also says whether the currency controls should be hidden.
 */
package com.ralvevex.app13478.fragment.account.mysettings;

import com.ralvevex.app13478.base.fragment.BasePresenter;
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app13478.model.account.AccountSettings;

import java.util.List;

public interface MySettingsContract {

    abstract class Presenter extends BasePresenter {
        abstract boolean canChangeAppLocale();
        abstract void requestGetAccountSettings(String deviceId);
        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);
        abstract String serverScreenTitle();
        abstract List<String> currencyCodes();
        /**
         * Receives the previously stored id as well as the spinner position, so the result can
         * depend on both.
         */
        abstract int toCurrencyId(int oldId, int spinnerPos);
        abstract int toSpinnerId(int currencyId);
    }

    interface View extends OnDrawerOptionEnabled {
        /**
         * Either flag being true makes the view hide both currency controls.
         */
        void onGetAccountSuccess(AccountSettings settings,
                                 boolean currencySpinnerHidden,
                                 boolean priceCurrencyHidden);
        void onGetAccountError(Integer errorId, String errorMsg);

        void onSaveAccountSuccess();
        void onSaveAccountError(Integer errorId, String errorMsg);
    }
}

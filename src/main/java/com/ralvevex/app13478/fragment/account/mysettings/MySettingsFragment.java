/*
 * Account settings screen that loads settings through the presenter and shows them as a
 * notification checkbox, an optional language spinner and a currency spinner. Loading starts in
 * onViewCreated and again on swipe-to-refresh, and the success callback stores the settings and
 * fills the controls. On save, the screen builds mEditedSettings from the controls and compares it
 * with the stored settings. It then either asks the presenter to save or reports success at once.
 * Each save result is wrapped in mPendingRunnable and run through mAfterMorphingExecutor; onPause
 * cancels it, and onResume runs it again.
 */
package com.ralvevex.app13478.fragment.account.mysettings;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.activity.menu.MenuController;
import com.ralvevex.app13478.base.fragment.BaseFragment;
import com.ralvevex.app13478.base.fragment.BasePresenter;
import com.ralvevex.app13478.model.account.AccountSettings;
import com.ralvevex.app13478.model.account.acountmodel.Account;
import com.ralvevex.app13478.model.settings.AccountLanguage;
import com.ralvevex.app13478.util.LanguageUtilsKt;
import com.ralvevex.app13478.util.PendingUIExecutor;
import com.ralvevex.app13478.util.ToolbarInitializerKt;
import com.ralvevex.app13478.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13478.util.Utils;
import com.ralvevex.app13478.util.extension.android.ActivityKt;
import com.ralvevex.app13478.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app13478.util.toast.ShowToastHelperKt;
import com.ralvevex.app13478.util.toast.ToastType;
import com.ralvevex.app13478.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = MySettingsFragment.class.getSimpleName();

    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mCurrencyLabel;
    private Spinner mCurrencySpinner;
    private CircularProgressButton mSaveAccountButton;
    private AppCompatCheckBox mNotificationCheck;
    /**
     * Set in onAttach from the host activity; the presenter, account manager, brand colour and
     * navigation all come from it, so it must be set before onViewCreated runs.
     */
    private MenuController mMenuController;
    private MySettingsContract.Presenter mPresenter;
    /**
     * May be null; requestSaveAccount then compares the edited settings against mSettings instead.
     */
    private Account mAccount;
    private String mTitle;
    /**
     * The last loaded settings; initView may overwrite its language with the device default before
     * the controls are filled.
     */
    private AccountSettings mSettings;
    /**
     * A new object is built on every save click; onSaveAccountSuccess reads its language to decide
     * whether to recreate the activity.
     */
    private AccountSettings mEditedSettings;
    /**
     * The language shown when the controls were filled; a save whose language differs from it
     * triggers an activity recreate.
     */
    private AccountLanguage mInitialLanguage;
    private String mDeviceId;
    /**
     * Replaced by initLanguages in onViewCreated; the empty list only exists until then.
     */
    private List<AccountLanguage> mLanguages = new ArrayList<>();
    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private SwipeRefreshLayout mRefreshLayout;
    private View mLanguageDivider;
    /**
     * Shared by both save callbacks and by onResume and onPause, which rerun or cancel whatever
     * runnable is pending.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);
    /**
     * Non-null while a save result has not yet been shown; each runnable clears it as its last
     * step, which is how onResume knows whether to run it again.
     */
    private Function0<Unit> mPendingRunnable;

    public static MySettingsFragment newInstance() {
        Bundle args = new Bundle();

        MySettingsFragment fragment = new MySettingsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.d("onAttach");
        // Needed before onViewCreated, which builds the presenter and restores the account from
        // this controller.
        mMenuController = ActivityKt.castActivity(getActivity(), MenuController.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Timber.d("onViewCreated");

        View statusBar = view.findViewById(R.id.status_bar_view);
        mToolbar = view.findViewById(R.id.toolbar);

        mContentContainer = view.findViewById(R.id.content_container);
        mNotificationCheck = view.findViewById(R.id.notification_check);

        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);

        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);

        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);

        mTitle = getResources().getString(R.string.MY_SETTINGS);

        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBar);

        // The presenter is created here rather than in onAttach because its callbacks touch views
        // that exist only now.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        mAccount = mMenuController.getAccountManager().restoreAccount();

        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());

        StateListDrawable checkDrawable = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(checkDrawable);

        // The device id is read before the first load because both load and save requests send it.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        // The language list must be filled before the load result arrives, since initView and
        // getDefaultLanguage read mLanguages.
        initLanguages();

        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    /**
     * A refresh reloads with the same device id; both load callbacks stop the refresh indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings,
                                    boolean currencySpinnerHidden,
                                    boolean priceCurrencyHidden) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        // Only success shows the content; the error path leaves the container's visibility
        // unchanged.
        mContentContainer.setVisibility(View.VISIBLE);

        mSettings = settings;
        initView(currencySpinnerHidden, priceCurrencyHidden);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    private void initView(boolean currencySpinnerHidden, boolean priceCurrencyHidden) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        mInitialLanguage = mSettings.getLanguage();
        AccountLanguage defaultLanguage = getDefaultLanguage();

        // The shown language always follows the device locale. For example, if the stored language
        // is German and the device locale is "en", both mInitialLanguage and mSettings switch to
        // the English entry.
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }

        initLanguageSpinner();

        // Either flag hides the currency label and spinner, but the spinner is still filled below,
        // so updateAccountSettings can read a position from it.
        if (currencySpinnerHidden || priceCurrencyHidden) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }

        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // Matches the device locale's two-letter code, such as "en", against the entries in
        // mLanguages.
        String shortLanguage = Locale.getDefault().getLanguage();
        return LanguageUtilsKt.getLanguageByShortName(shortLanguage, mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success immediately, and the toast and navigation wait in the executor.
        mSaveAccountButton.setProgressSuccess();

        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);

                // A changed language recreates the activity so its resources reload in the new
                // locale; the screen then navigates to the home page either way.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();

                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        // The runnable is stored in the field before it runs, so it can be rerun after a pause.
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(Integer errorId, String errorMsg) {
        Timber.e("onSaveAccountError");

        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Unlike the success path, the button's error state is also deferred with the
                // toast.
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);

                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");

        String screenTitle = mPresenter.serverScreenTitle();
        // The server title wins; mTitle is used when the server title is null or empty.
        mToolbar.setTitle(Utils.isEmptyOrNullString(screenTitle) ? mTitle : screenTitle);

        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Only the executor is cancelled; mPendingRunnable is kept, so the next onResume runs it
        // again.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * The items are plain strings, and selectItemNum is a list position, not a currency id.
     */
    private void initSpinnerAdapter(Spinner spinner, List<String> items, int selectItemNum) {
        spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items));
        spinner.setSelection(selectItemNum);
    }

    private void initLanguageSpinner() {
        // When the presenter forbids locale changes, these views keep their layout visibility and
        // the spinner gets no adapter.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);

            AccountLanguageAdapter adapter = new AccountLanguageAdapter(getActivity(),
                    android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            // If mInitialLanguage is not in mLanguages, indexOf returns -1.
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int selectItemNum) {
        initSpinnerAdapter(mCurrencySpinner,
                mPresenter.currencyCodes(), mPresenter.toSpinnerId(selectItemNum));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");

        // A fresh object is built each time, so fields not set below keep AccountSettings'
        // defaults.
        mEditedSettings = new AccountSettings();

        // Without locale changes the spinner has no adapter, so the language shown at load time is
        // saved instead.
        AccountLanguage language = mPresenter.canChangeAppLocale() ?
                ((AccountLanguage) mLanguageSpinner.getSelectedItem()) : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);

        int newCurrencyId = mPresenter.toCurrencyId(
                mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(newCurrencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        // The edited settings must be built before the comparison that follows.
        updateAccountSettings();
        mSaveAccountButton.setProgressStart();
        // The comparison uses the restored account's settings when an account exists, and
        // otherwise uses the settings loaded from the server.
        AccountSettings accountSettings = (mAccount != null) ?
                mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(accountSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings accountSettings) {
        // Unchanged settings skip the request and go straight to onSaveAccountSuccess, which still
        // shows the toast and navigates home.
        if (!accountSettings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    /**
     * Shows each AccountLanguage by its full name in both the closed spinner and its drop-down.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final int mResource;
        private final LayoutInflater mInflater;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(Context context, int resource, List<AccountLanguage> items) {
            // Passing 0 as the text view id leaves text binding to createItemView.
            super(context, resource, 0, items);

            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = items;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        private View createItemView(int position, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never reused.
            final View view = mInflater.inflate(mResource, parent, false);
            TextView title = view.findViewById(android.R.id.text1);
            title.setText(mItems.get(position).getLanguageFullName());
            return view;
        }
    }

}

/*
 * Shows a login dialog whose ViewFlipper switches between sign-up, login and forgot-password
 * panels. Each panel's fields are validated before their values go to a LoginDialogContact
 * presenter, and the presenter's results come back as circular progress button states and toasts.
 * onCreateDialog wires this in a fixed order: views first, then the presenter and validators, then
 * the subclass's buttons and the list of social login types the presenter is asked to load. Result
 * callbacks route their follow-up work through one shared PendingUIExecutor. Social login and
 * completed login cancel the dialog and replace the fragment in the activity's R.id.container.
 */
package com.ralvevex.app13478.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.activity.base.BaseContract;
import com.ralvevex.app13478.base.fragment.BasePresenter;
import com.ralvevex.app13478.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app13478.model.about.TermsOfUse;
import com.ralvevex.app13478.model.eventbus.login.LogInEvent;
import com.ralvevex.app13478.model.network.LoginTypeModel;
import com.ralvevex.app13478.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app13478.util.PendingUIExecutor;
import com.ralvevex.app13478.util.PrivacyPolicyHelperKt;
import com.ralvevex.app13478.util.TextMandatoryUtilsKt;
import com.ralvevex.app13478.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13478.util.extension.android.ActivityKt;
import com.ralvevex.app13478.util.toast.ShowToastHelperKt;
import com.ralvevex.app13478.util.toast.ToastType;
import com.ralvevex.app13478.util.validation.BaseValidator;
import com.ralvevex.app13478.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app13478.util.validation.EmailValidator;
import com.ralvevex.app13478.util.validation.PasswordValidator;
import com.ralvevex.app13478.util.validation.ValidationHelper;
import com.ralvevex.app13478.view.AnimatedDialogFragment;
import com.ralvevex.app13478.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Subclasses must live in this package, because the layout and button hooks at the end are
 * package-private abstract methods.
 */
public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    @SuppressWarnings("unused")
    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();

    /**
     * Host activity seen as a BaseContract. It is set in onAttach, which runs before
     * onCreateDialog, and is read there for brand color, app config, the presenter and the login
     * types adapter.
     */
    protected BaseContract mBaseContract;

    private RecyclerView rvSocialLogin;
    private LoginTypesAdapter loginTypesAdapter;

    private LoginDialogContact.Presenter mPresenter;

    private EditText mEmailEdit;
    private EditText mPasswordEdit;

    private TextInputLayout mPasswordLayout;
    private TextInputLayout mEmailLayout;

    private TextView mLoginOrText;
    private LinearLayout goToSignUpBtn;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;

    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private TextView mForgotToSignInSuffixTv;

    private ViewFlipper mViewFlipper;
    private TextView mTermsTv;

    private TextView mTitleTv;

    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;

    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;

    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;

    private LinearLayout goToSignInBtn;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;

    private CircularProgressButton mForgotPasswordBtn;
    /**
     * Filled from the subclass getters in onCreateDialog; every progress call null-checks them
     * because a subclass may return null.
     */
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;

    /**
     * One validator group per flipper panel: login email and password, sign-up email with password
     * and confirmation, and the forgot-password email.
     */
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;

    /**
     * The dialog built in onCreateDialog; it is cancelled before any fragment replacement and
     * after a successful login.
     */
    private AlertDialog mAlertDialog;

    private FragmentManager mFragmentManager;

    /**
     * Whatever R.id.container held when the dialog was created; backToPreviousFragment puts it
     * back after login completes.
     */
    private Fragment mCurrentFragment;

    /**
     * Shared by all four result callbacks, so their follow-up UI work goes through one executor
     * instead of running inline.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout params are not applied; the
        // view is handed to the AlertDialog builder below instead.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(getLayoutResId(), null);
        initViews(contentView);

        // Created after initViews because the presenter's callbacks touch the views found there.
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper().
                add(new EmailValidator(mEmailEdit, mEmailLayout)).
                add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        mFragmentManager = getFragmentManager();
        // Captured now so backToPreviousFragment can restore this fragment, or fall back to the
        // feed when it is null.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.container);

        initGoToSingInUpBtn();
        // Must run before the getters below, which return the fields this subclass call assigns.
        initSignInButton(contentView);
        initRecycler();
        // initRecycler has already created the adapter, so onGetLoginTypesSuccess has somewhere to
        // add the results.
        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(
                mForgotPasswordLayout,
                mEmailLayout,
                mSignUpEmailLayout,
                mPasswordLayout,
                mSignUpPasswordLayout,
                mConfirmPasswordLayout
        );

        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        mAlertDialog = builder.create();
        // Removes the window's title area; the layout carries its own title TextView.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    /**
     * Looks up every view by id and installs the panel-switching click handlers; every view field
     * used later stays null until this runs.
     */
    private void initViews(View contentView) {
        mViewFlipper = contentView.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = contentView.findViewById(R.id.popup_title_tv);

        mEmailLayout = contentView.findViewById(R.id.email_layout);
        mEmailEdit = contentView.findViewById(R.id.email_edit);
        mPasswordLayout = contentView.findViewById(R.id.password_layout);
        mPasswordEdit = contentView.findViewById(R.id.password_edit);
        mLoginOrText = contentView.findViewById(R.id.login_or_text);

        goToSignUpBtn = contentView.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = contentView.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = contentView.findViewById(R.id.tv_go_to_sign_up_suffix);

        rvSocialLogin = contentView.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = contentView.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = contentView.findViewById(R.id.sign_up_email_edit);

        mSignUpPasswordLayout = contentView.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = contentView.findViewById(R.id.sign_up_password_edit);

        mConfirmPasswordLayout = contentView.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = contentView.findViewById(R.id.confirm_password_edit);

        mTermsTv = contentView.findViewById(R.id.terms_tv);

        goToSignInBtn = contentView.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = contentView.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = contentView.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = contentView.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = contentView.findViewById(R.id.forgot_email_edit);

        mForgotToSignInSuffixTv = contentView.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        contentView.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from forgot-password to login without resetting the title, unlike
                // goToSignInBtn below.
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
            }
        });

        contentView.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLoginDialogFragment.this.dismiss();
            }
        });

        contentView.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                // Each panel switch also updates the shared title so it matches the displayed
                // child.
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    private void initRecycler() {
        // socialClickHandler is passed as the item click callback and returns Unit because the
        // adapter takes a Kotlin function.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, this::socialClickHandler);

        rvSocialLogin.setHasFixedSize(true);
        // Providers scroll horizontally inside the dialog; nested scrolling is off so the list
        // does not pass its scrolling to a parent.
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * An active provider opens a web login fragment. The activity title is set, the container
     * fragment is replaced (which cancels this dialog), and only then is the provider's login
     * loaded. An inactive provider shows an info toast and nothing else.
     */
    private Unit socialClickHandler(LoginTypeModel loginTypeModel) {
        if (loginTypeModel.isActive()) {
            WebSocialLoginFragment webLogin = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(webLogin);
            webLogin.loadSocialLogin(loginTypeModel.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }

        return Unit.INSTANCE;
    }

    private void initGoToSingInUpBtn() {
        // Both panel-switch links are forced visible, and their suffix texts and the forgot
        // panel's suffix take the brand color.
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);

        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());

        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    private void initTermsText() {
        // Terms of use from the app config storage supply the file name and text for the link span
        // on the terms label.
        TermsOfUse terms = mBaseContract.getAppConfigStorage().getTermsOfUse();
        PrivacyPolicyHelperKt.setTermsLabelLinkSpan(
                mTermsTv,
                getActivity().getSupportFragmentManager(),
                terms.getFileName(), terms.getText(),
                null, null,
                null
        );
    }

    private void setupViewFlipper() {
        // Only an in-animation is set, so each newly shown panel fades in while the outgoing one
        // is simply hidden.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    public void onLoginButtonClicked() {
        // Progress starts only after validation passes; invalid input leaves the button idle and
        // sends nothing.
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        // All three sign-up validators must pass, including the check of the confirmation against
        // the sign-up password.
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            String email = mForgotPasswordEt.getText().toString();
            // The email is read after validation, so the presenter only ever receives text that
            // passed the email validator.
            mPresenter.requestForgotPassword(email);
        }
    }

    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());

        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        // Focus is cleared after the text is read, so the fields lose their cursor while the
        // request runs.
        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        // Sign-up sends a device id from getDeviceId along with the credentials; login sends only
        // email and password.
        String uniqueId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, uniqueId);
    }

    /**
     * Used only by the social login path, just before the container is replaced.
     */
    private void setToolbarTitle(@StringRes int titleRes) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleRes);
    }

    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();
        mPresenter.requestLogin(email, password);
    }

    private void goToFragment(Fragment fragment) {
        // The dialog is cancelled before the replacement is committed. commit is asynchronous, so
        // the new fragment appears on a later main-thread pass.
        mAlertDialog.cancel();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, fragment.getTag());
        transaction.commit();
    }

    @Override
    public void onLoginSuccess() {
        // Success shows on both buttons at once, but neither is updated if either is null.
        // Cancelling the dialog and posting LogInEvent on the default EventBus go through the
        // pending executor.
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();

            mSignUpButton.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginError(final Integer code, final String message) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Unlike success, the error state itself is applied inside the pending task. The
                // context check skips the toast once the fragment is detached.
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();

                    mSignUpButton.setProgressError();
                }

                if (getContext() != null) ShowToastHelperKt.showErrorToast(getContext(), code, message);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestSuccess() {
        // The reset button turns to success at once; the pending task then shows the confirmation
        // toast and returns the flipper to login with its title.
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (getContext() != null) ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer code, final String message) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Error state and toast both wait for the pending task, the same as in
                // onLoginError.
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }

                if (getContext() != null) ShowToastHelperKt.showErrorToast(getContext(), code, message);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginCompleted() {
        // The cancel is queued, but backToPreviousFragment runs right away, and its goToFragment
        // already cancels the dialog before restoring the remembered fragment.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard before the base dismissal so a keyboard opened by the dialog's fields
        // does not stay on screen.
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    private void backToPreviousFragment() {
        // Falls back to a new feed fragment from the host's feed template when the container was
        // empty at dialog creation.
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        // Fills the horizontal provider list whose adapter initRecycler created.
        loginTypesAdapter.addAll(loginTypes);
    }

    @Override
    public void onGetLoginTypesError(@Nullable Integer messageId, @Nullable String message) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), messageId, message);
    }

    /**
     * Subclass hooks: the layout to inflate, a step that finds and wires the buttons in the
     * inflated view, and getters that return those buttons.
     */
    abstract int getLayoutResId();

    abstract void initSignInButton(View contentView);

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    /**
     * Child indices passed to setDisplayedChild: sign-up is 0, login 1, forgot-password 2. They
     * must match the flipper's child order in each subclass layout.
     */
    public static final int LOGIN_CHILD = 1;
    public static final int SIGN_UP_CHILD = 0;
    public static final int FORGOT_PASSWORD_CHILD = 2;
}

/*
 * Base fragment for profile screens that inflates a subclass layout, delays its enter transition
 * and calls abstract hooks in a fixed order. onViewCreated reads arguments, sets up the toolbar
 * and presenter, then requests data, and onResume reloads the title and pushes it to the toolbar.
 * A ViewFlipper switches between indexed children, and the postponed transition resumes once the
 * avatar loads or the request fails.
 */
package com.ralvevex.app13478.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.showSnackbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    protected val toolbar: Toolbar by view(2131363062)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    abstract fun getLayoutId(): Int

    /**
     * Set in onAttach by casting the context, so the host must implement MenuController or
     * attaching throws ClassCastException.
     */
    protected lateinit var menuController: MenuController

    /**
     * Must be assigned by loadTitle before onResume reads it, because an unset lateinit throws on
     * access.
     */
    protected lateinit var title: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Stays paused until startPostponedEnterTransition runs from the error path or from the
        // avatar download callback.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        getBundleData()
        initToolbar()
        initPresenter()
        // Runs after the three setup hooks, so subclasses can rely on bundle data, toolbar and
        // presenter being set up first.
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        loadTitle()
        setToolbarTitle(title)
    }

    protected abstract fun loadTitle()

    protected abstract fun requestProfileData()

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        // The trailing block calls requestProfileData again, so the same request can be repeated
        // from the error message.
        showSnackbar(contentContainer, errorId, errorMsg) {
            requestProfileData()
        }
    }

    protected abstract fun initPresenter()

    protected abstract fun initToolbar()

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun getBundleData()

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName,
                R.drawable.placeholder_user_image, R.drawable.round_image_placeholder) {
                    startPostponedEnterTransition()
                }
    }

    companion object {
        /**
         * Flipper child positions in layout order: content is the third child and the no-data view
         * the second.
         */
        private const val CONTENT_CHILD = 2
        private const val NO_DATA_CHILD = 1
    }
}

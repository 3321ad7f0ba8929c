package com.ralvevex.app13478.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13478.activity.FullscreenImageActivity
import com.ralvevex.app13478.activity.FullscreenWebViewActivity
import com.ralvevex.app13478.activity.VideoTrimmerActivity
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.fragment.account.MyAccountFragment
import com.ralvevex.app13478.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13478.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13478.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13478.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.server.FeedPost
import com.ralvevex.app13478.server.SeedApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The news feed, likes, comments, posting, editing, sharing and full-screen media. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest : BackendTest() {
    /**
     * Read through a getter on every access, so it follows whatever BackendStandIn.state holds
     * after each reset in start rather than an earlier value.
     */
    private val state get() = BackendStandIn.state
    private val feed get() = state.feed
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Tests that loop over this list run their whole scenario once per app id, restarting through
     * start each time.
     */
    private val templates = listOf(BLUEBERRY, SUBSTANCE, VIOLET)

    @Test
    fun browseTheFeedPageByPage() = templates.forEach { appId ->
        val menu = start(appId, signedIn = false)
        val list = menu.findViewById<RecyclerView>(R.id.feed_recycler_view)
        // The first page holds 10 cards; scrolling to the last of them (position 9) below loads
        // the next page, which brings the count to 12.
        waitFor { list.adapter!!.itemCount == 10 }
        assertShows(cardAt(list, 0), "Welcome to Blueberry Cafe: our news, offers and your posts.")
        assertShows(cardAt(list, 1), "The spring menu is here.")
        list.scrollToPosition(9)
        waitFor(what = { "page two in $appId" }) { list.adapter!!.itemCount == 12 }
        assertShows(cardAt(list, 11), "Our shop is open every day from 8 to 20.")
        // What others publish meanwhile is on the next first page read.
        feed.posts.add(FeedPost(50, System.currentTimeMillis(), 102, "Fresh from the oven", null, null, false, false))
        (menu.screen() as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { texts(cardAt(list, 1)).contains("Fresh from the oven") }
    }

    @Test
    fun likeAPostAndSeeWhoLikedIt() {
        val menu = start(BLUEBERRY)
        // Card is looked up again before every use because scrolling and rebinding can hand the
        // text to a different row view; this like is recorded for user 101, the signed-in user, on
        // post 12.
        card(menu, "The spring menu is here.").findViewById<View>(R.id.like_button).performClick()
        waitFor { feed.likes.any { it.feedId == 12 && it.userId == 101 } }
        // The seeded count of one like plus the new one gives "2 likes".
        assertTrue(texts(card(menu, "The spring menu is here.")).contains("2 likes"))
        // Tapping the title rather than the button opens the list of likers instead of toggling
        // the like.
        card(menu, "The spring menu is here.").findViewById<View>(R.id.like_button_title).performClick()
        waitFor { menu.screen() is FeedLikesFragment }
        waitFor { texts(menu.screen()!!.requireView()).containsAll(listOf("Ann Lee", "Bob Stone")) }
        menu.onBackPressed()
        // Gives the back transition time to finish before the feed card is touched again.
        settle(600)
        card(menu, "The spring menu is here.").findViewById<View>(R.id.like_button).performClick()
        waitFor { feed.likes.none { it.feedId == 12 && it.userId == 101 } }
        (menu.screen() as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh makes the shown count come from the server, so "1 like" proves the removal
        // was stored, not just toggled on screen.
        settle()
        assertTrue(texts(card(menu, "The spring menu is here.")).contains("1 like"))
    }

    @Test
    fun aGuestsLikeIsTakenBackAndSignInOpens() {
        val menu = start(BLUEBERRY, signedIn = false)
        card(menu, "The spring menu is here.").findViewById<View>(R.id.like_button).performClick()
        waitFor { menu.screen() is MyAccountFragment }
        // The guest's tap reaches the sign-in screen without adding a like: the server still has
        // only the one seeded like on post 12.
        assertEquals(1, feed.likes.count { it.feedId == 12 })
        menu.onBackPressed()
        waitFor { menu.screen() is BaseNewsFeedFragment }
        // After going back, the card shows the unchanged server count again.
        assertTrue(texts(card(menu, "The spring menu is here.")).contains("1 like"))
    }

    @Test
    fun addEditAndDeleteAComment() = templates.forEach { appId ->
        val menu = start(appId)
        // Opens the comments of post 12, which has three seeded comments.
        card(menu, "The spring menu is here.").findViewById<View>(R.id.comments_button).performClick()
        waitFor { menu.screen() is BaseCommentsFragment }
        val screen = menu.screen()!!.requireView()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        val input = screen.findViewById<EditText>(R.id.commentText)
        waitFor { list.adapter!!.itemCount == 3 }
        // Blueberry is skipped here because its rows use swipe buttons (see commentAction) rather
        // than a menu button.
        if (appId != BLUEBERRY) {
            // Edit and delete are offered on my own comment only.
            val menuButton = if (appId == SUBSTANCE) R.id.menu_button else R.id.menuButton
            // Only row 1, the signed-in user's own comment, may show the menu button.
            assertEquals(listOf(false, true, false), (0..2).map { cardAt(list, it).findViewById<View>(menuButton).isShown })
        }
        input.setText("Booked a table for Friday")
        screen.findViewById<View>(R.id.post_comment).performClick()
        waitFor { list.adapter!!.itemCount == 4 }
        // single fails if the text was stored twice or not at all; ownerId 101 is the signed-in
        // user.
        val added = feed.comments.single { it.text == "Booked a table for Friday" }
        assertEquals(101, added.ownerId)

        // The new comment is shown at row 0, so edit and delete act on that row.
        commentAction(appId, cardAt(list, 0), edit = true)
        // Editing loads the comment's text into the same input used for posting; saving then goes
        // through the separate save control.
        assertEquals("Booked a table for Friday", input.text.toString())
        input.setText("Booked a table for Saturday")
        screen.findViewById<View>(R.id.save).performClick()
        waitFor { added.text == "Booked a table for Saturday" }
        waitFor { texts(cardAt(list, 0)).contains("Booked a table for Saturday") }

        commentAction(appId, cardAt(list, 0), edit = false)
        waitFor { list.adapter!!.itemCount == 3 }
        assertFalse(feed.comments.contains(added))
        menu.onBackPressed()
        waitFor { menu.screen() is BaseNewsFeedFragment }
        // Three seeded comments, one added and one deleted, leave the card at "3 comments".
        assertTrue(texts(card(menu, "The spring menu is here.")).contains("3 comments"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo's preview (ImageView.setImageURI) needs a real decoder
    fun publishAPostWithTextPhotoVideoAndLinkPreview() = templates.forEach { appId ->
        val menu = start(appId)
        openNewPost(menu, appId)
        val screen = menu.screen()!!.requireView()
        val video = file("clip.mp4", "videos/clip.mp4")
        // The shadow retriever reports a 10000 ms duration for this path, under the 15 s limit the
        // trimmer enforces in the next test.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        val photo = file("photo.png", "images/cover.png")
        // Compares each ImageView bitmap in the subtree with the photo decoded fresh from disk
        // using Bitmap.sameAs, which needs the native graphics mode set above.
        val showsPhoto = { view: View -> views(view).any { ((it as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.sameAs(BitmapFactory.decodeFile(photo.path)) == true } }
        val attached = screen.findViewById<RecyclerView>(R.id.attachmentsRecycler)

        screen.findViewById<View>(R.id.pickPhotos).performClick()
        answer(menu, Intent.ACTION_GET_CONTENT, photo)
        // The picked photo becomes the first attachment and its preview must show the same pixels.
        waitFor { attached.adapter!!.itemCount == 1 && showsPhoto(cardAt(attached, 0)) }
        screen.findViewById<View>(R.id.pickVideos).performClick()
        answer(menu, Intent.ACTION_GET_CONTENT, video)
        // Picking a video starts the trimmer, so trim must follow answer; isFinishing true means
        // Save accepted the clip and its result was handed back.
        assertTrue(trim(menu).isFinishing)
        waitFor { attached.adapter!!.itemCount == 2 }

        val text = "Fresh bread today ${BackendStandIn.mediaUrl}pages/spring-menu.html "
        screen.findViewById<EditText>(R.id.commentText).setText(text)
        // The link preview shows the page's title, fetched while typing, before anything is sent.
        waitFor { texts(screen.findViewById(R.id.ogContainer)).contains("Spring menu at Blueberry Cafe") }
        screen.findViewById<View>(R.id.sendImage).performClick()
        waitFor(what = { "the post in $appId" }) { feed.posts.any { it.description == text.trim() } }
        val post = feed.posts.single { it.description == text.trim() }
        // Attachments are stored in the order they were picked: image first, then video.
        assertEquals(listOf(ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO), post.attachments!!.map { it.type })
        // The uploaded bytes must equal the local files byte for byte.
        assertTrue(photo.readBytes().contentEquals(state.media("images", post.attachments!![0].fileName!!)))
        assertTrue(video.readBytes().contentEquals(state.media("videos", post.attachments!![1].fileName!!)))
        assertEquals("Spring menu at Blueberry Cafe", post.openGraph!!.title)
        assertEquals(101, post.ownerId)
        waitFor { menu.screen() is BaseNewsFeedFragment }
        // The new post appears at position 1, behind the welcome card, with its text and photo.
        waitFor { cardAt(menu.findViewById(R.id.feed_recycler_view), 1).let { texts(it).contains(text.trim()) && showsPhoto(it) } }
    }

    @Test
    fun postingNeedsTheSettingSignInTextAndAShortVideo() {
        // Posting switched off: no new-post control in any template.
        templates.forEach { appId ->
            state.serveAs(appId)
            // start is not used here, so no reset follows the change below: the edited app config
            // is what the app loads next.
            val seeded = state.app(Configuration.APP_ID)
            state.apps[Configuration.APP_ID] = SeedApp(seeded.id, seeded.blocked, seeded.menu,
                seeded.appConfig.copy(settings = seeded.appConfig.settings!!.copy(canUserPostFeed = false)), seeded.appDetails)
            val menu = startApp() as MenuActivity
            waitFor { (menu.findViewById<RecyclerView?>(R.id.feed_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
            // Blueberry offers posting through a floating button, the other templates through a
            // toolbar menu item.
            if (appId == BLUEBERRY) assertFalse(menu.findViewById<View>(R.id.newPostButton).isShown)
            else assertFalse(toolbarMenuItem(menu).isVisible)
        }
        // A guest's post is refused by the server and sign-in opens; an empty one is refused at once.
        val menu = start(BLUEBERRY, signedIn = false)
        openNewPost(menu, BLUEBERRY)
        val screen = menu.screen()!!.requireView()
        // Whitespace-only text is refused on the device with a toast and never sent.
        screen.findViewById<EditText>(R.id.commentText).setText("   ")
        screen.findViewById<View>(R.id.sendImage).performClick()
        assertEquals(app.getString(R.string.PLEASE_TYPE_A_COMMENT), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.commentText).setText("Hello")
        screen.findViewById<View>(R.id.sendImage).performClick()
        // The guest's real text is sent, refused by the server, and the sign-in screen opens.
        waitFor { menu.screen() is MyAccountFragment }
        // The post count stays at the 12 seeded posts.
        assertEquals(12, feed.posts.size)
        // A video longer than 15 s is not handed back by the trimmer.
        val signedIn = start(BLUEBERRY)
        openNewPost(signedIn, BLUEBERRY)
        val video = file("long.mp4", "videos/clip.mp4")
        // 16000 ms is over the 15 s limit, so the trimmer does not accept the clip.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "16000")
        signedIn.screen()!!.requireView().findViewById<View>(R.id.pickVideos).performClick()
        answer(signedIn, Intent.ACTION_GET_CONTENT, video)
        // trim forwards a result only from a finishing trimmer, so here nothing comes back and no
        // attachment is added.
        assertFalse(trim(signedIn).isFinishing)
        assertEquals(0, signedIn.screen()!!.requireView().findViewById<RecyclerView>(R.id.attachmentsRecycler).adapter!!.itemCount)
    }

    @Test
    fun editOrDeleteMyPostAndReportAnothers() = templates.forEach { appId ->
        val menu = start(appId)
        // Post 11 is the signed-in user's own, so it offers edit and delete but not report.
        assertEquals(listOf(R.id.menu_item_edit, R.id.menu_item_delete), postActions(appId, card(menu, "Lovely staff, thanks!")))
        postAction(appId, card(menu, "Lovely staff, thanks!"), R.id.menu_item_edit)
        waitFor { menu.screen() is BaseNewPostFragment }
        val input = menu.screen()!!.requireView().findViewById<EditText>(R.id.commentText)
        assertEquals("Lovely staff, thanks!", input.text.toString())
        input.setText("Lovely staff and music, thanks!")
        menu.screen()!!.requireView().findViewById<View>(R.id.sendImage).performClick()
        // The edit is stored on the same post id rather than creating a new post.
        waitFor { feed.post(11).description == "Lovely staff and music, thanks!" }
        waitFor { menu.screen() is BaseNewsFeedFragment }
        assertNotNull(card(menu, "Lovely staff and music, thanks!"))

        // Delete opens a confirmation dialog; the next line confirms it with the positive button.
        postAction(appId, card(menu, "My birthday cake from here"), R.id.menu_item_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { feed.posts.none { it.id == 5 } }
        val list = menu.findViewById<RecyclerView>(R.id.feed_recycler_view)
        // Ten cards on screen minus the deleted one leaves nine.
        waitFor { list.adapter!!.itemCount == 9 }

        // Another's post can only be reported.
        assertEquals(listOf(R.id.menu_item_report), postActions(appId, card(menu, "Best coffee in town!")))
        // Post 3 belongs to another user, so it can only be reported.
        postAction(appId, card(menu, "Best coffee in town!"), R.id.menu_item_report)
        waitFor { menu.screen() is ReportFeedFragment }
        val report = menu.screen()!!.requireView()
        report.findViewById<View>(R.id.reportOption2).performClick()
        report.findViewById<View>(R.id.reportButton).performClick()
        // In the stored report, the second option on screen is recorded as reason 1.
        waitFor { feed.reports.any { it.feedId == 3 && it.userId == 101 && it.reason == 1 } }
        waitFor { menu.screen() is BaseNewsFeedFragment }
        assertEquals(app.getString(R.string.FEED_WAS_REPORTED), ShadowToast.getTextOfLatestToast())

        // A guest is sent to sign in first; back on the report screen, the choice made there counts.
        LoggedUserSessionHelper.logOutUser(menu.accountManager)
        // After logging out, the report screen still opens; sign-in is only asked for on sending.
        postAction(appId, card(menu, "Best coffee in town!"), R.id.menu_item_report)
        waitFor { menu.screen() is ReportFeedFragment }
        menu.screen()!!.requireView().findViewById<View>(R.id.reportOption2).performClick()
        menu.screen()!!.requireView().findViewById<View>(R.id.reportButton).performClick()
        waitFor { menu.screen() is MyAccountFragment }
        // onLoginCompleted is called by hand after signIn, and that is what brings the report
        // screen back.
        signIn(menu)
        (menu.screen() as MyAccountFragment).onLoginCompleted()
        // Also waits for the view, because the report screen is created again and has no view at
        // first.
        waitFor { menu.screen() is ReportFeedFragment && menu.screen()!!.view != null }
        menu.screen()!!.requireView().findViewById<View>(R.id.reportOption3).performClick()
        menu.screen()!!.requireView().findViewById<View>(R.id.reportButton).performClick()
        // Only the choice made after returning counts: option 3 is recorded as reason 2, not the
        // earlier reason 1.
        waitFor { feed.reports.any { it.feedId == 3 && it.reason == 2 } }
        waitFor { menu.screen() is BaseNewsFeedFragment }
    }

    @Test
    fun shareAPost() {
        val menu = start(BLUEBERRY)
        card(menu, "Best coffee in town!").findViewById<View>(R.id.share_button).performClick()
        var chooser: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is captured inside the wait
        // rather than read a second time.
        waitFor { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // A text post is shared as its text followed by the post's link.
        assertEquals("Best coffee in town!\nhttps://shop.example/post/3", send.getStringExtra(Intent.EXTRA_TEXT))
        // a photo goes as the watermarked image, a video as its file
        listOf("The spring menu is here." to "image/", "A minute in our kitchen." to "video/").forEach { (text, type) ->
            card(menu, text).findViewById<View>(R.id.share_button).performClick()
            var media: Intent? = null
            // For media the chooser wraps a send intent whose type and stream are checked below.
            waitFor(what = { text }) { shadowOf(app).nextStartedActivity?.also { media = it.getParcelableExtra(Intent.EXTRA_INTENT) } != null }
            assertTrue(media!!.type, media!!.type!!.startsWith(type))
            assertNotNull(media!!.getParcelableExtra(Intent.EXTRA_STREAM))
        }
    }

    @Test
    fun openAPhotoOrVideoFullScreen() {
        val menu = start(BLUEBERRY, signedIn = false)
        // Its photo is 16×12 (seed): the container is as high as the screen's width times 12/16.
        assertEquals((app.resources.displayMetrics.widthPixels * 12f / 16).toInt(),
            card(menu, "The spring menu is here.").findViewById<View>(R.id.media_container).layoutParams.height)
        // The photo tap starts FullscreenImageActivity, which launch builds from the started
        // intent.
        card(menu, "The spring menu is here.").findViewById<View>(R.id.photo).performClick()
        val image = launch(shadowOf(app).nextStartedActivity) as FullscreenImageActivity
        assertEquals("post_garden.png", image.intent.getStringExtra("IMAGE_NAME_EXTRA"))

        // The photo's scene transition holds the feed's layout (nothing ends it here): a new start.
        val again = start(BLUEBERRY, signedIn = false)
        // A fresh start is needed here; tapping this card opens the web view screen.
        card(again, "Watch our story").findViewById<View>(R.id.feed_view).performClick()
        val web = launch(shadowOf(app).nextStartedActivity) as FullscreenWebViewActivity
        // Collects every view under the decor and expects exactly one WebView.
        val webView = views(web.window.decorView).filterIsInstance<android.webkit.WebView>().single()
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("story2026"))

        // The play button opens the full-screen player with the clip's file name.
        card(again, "A minute in our kitchen.").findViewById<View>(R.id.thumbnailPlayButton).performClick()
        val video = launch(shadowOf(app).nextStartedActivity) as FullscreenExoVideoPlayerActivity
        assertEquals("clip.mp4", video.intent.getStringExtra("VIDEO_NAME_EXTRA"))
        // The preview image is hidden once the player has taken over.
        waitFor { !video.findViewById<ImageView>(R.id.previewImage).isShown }
    }

    /** Starts the app as [appId]'s template, signed in as Ann, with the first page shown. */
    private fun start(appId: Int, signedIn: Boolean = true): MenuActivity {
        BackendStandIn.reset()
        while (shadowOf(app).nextStartedActivity != null) Unit // what the last template's screens started
        state.serveAs(appId)
        val menu = startApp() as MenuActivity
        if (signedIn) signIn(menu)
        // findViewById is nullable here because the feed screen may not exist yet right after
        // launch.
        waitFor { (menu.findViewById<RecyclerView?>(R.id.feed_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        return menu
    }

    /**
     * Scrolls to the position and waits until a view holder is bound there; position must be below
     * the adapter's item count.
     */
    private fun cardAt(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The feed card showing the text (scrolling on, through the next pages too). */
    private fun card(menu: MenuActivity, text: String): View {
        val list = menu.findViewById<RecyclerView>(R.id.feed_recycler_view)
        waitFor { list.adapter!!.itemCount > 0 }
        // itemCount is read again on each pass, so cards loaded by the next page are searched too.
        var position = 0
        while (position < list.adapter!!.itemCount) {
            cardAt(list, position).let { if (texts(it).contains(text)) return it }
            // After the last known card, waits 300 ms so scrolling there can load another page; if
            // the count is still the same, the loop ends and the search fails.
            if (++position == list.adapter!!.itemCount) settle(300)
        }
        throw AssertionError("no card with $text")
    }

    private fun assertShows(view: View, text: String) = texts(view).let { assertTrue("no '$text' in $it", it.contains(text)) }

    /**
     * Depth-first list of the view and all its descendants, root first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun toolbarMenuItem(menu: MenuActivity): android.view.MenuItem {
        // Re-evaluated on every call because the toolbar menu may be inflated after the screen
        // opens.
        val items = { views(menu.window.decorView).filterIsInstance<Toolbar>().mapNotNull { it.menu.findItem(R.id.menu_item_add_feed) } }
        waitFor { items().isNotEmpty() }
        return items().first()
    }

    private fun openNewPost(menu: MenuActivity, appId: Int) {
        // Granting both permissions first lets the new-post screen open pickers without a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        if (appId == BLUEBERRY) menu.findViewById<View>(R.id.newPostButton).performClick()
        else menu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbarMenuItem(menu).also { assertTrue(it.isVisible) })
        // The new-post screen must be showing before the caller reads its views.
        waitFor { menu.screen() is BaseNewPostFragment }
    }

    /** A file of the device, as a picker hands it back: a copy of one of the stand-in's media. */
    private fun file(name: String, media: String) = File(app.cacheDir, name).apply {
        // Copies the seed file into the app's cache so the picked Uri points at a real file on the
        // device.
        writeBytes(File(BackendStandIn.seedDir(), "media/$media").readBytes())
    }

    /** Answers the picker the screen opened with the file, as the device's picker does. */
    private fun answer(menu: MenuActivity, action: String, file: File) {
        // The condition is always true, so waitFor returns after its first check; the same call
        // follows the handoff below.
        waitFor { true }
        // Removes the request the screen started for a result and checks it is the expected picker
        // action.
        val request = shadowOf(menu).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        // Hands back RESULT_OK with a file Uri as the data, as a picker would.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { true }
    }

    /** Opens the trimmer the screen started, taps its Save, and hands its result back to the screen. */
    private fun trim(menu: MenuActivity): VideoTrimmerActivity {
        val request = shadowOf(menu).nextStartedActivityForResult
        // Builds the trimmer from the request's own intent and takes it through setup, so it reads
        // the picked clip.
        val trimmer = Robolectric.buildActivity(VideoTrimmerActivity::class.java, request.intent).setup().get()
        // Exactly one Button may carry the platform OK text; single fails otherwise.
        views(trimmer.window.decorView).filterIsInstance<Button>().single { it.text == app.getString(android.R.string.ok) }.performClick()
        // The trimmer's result is forwarded only when Save made it finish; otherwise the screen
        // receives nothing.
        if (trimmer.isFinishing) {
            shadowOf(menu).receiveResult(request.intent, shadowOf(trimmer).resultCode, shadowOf(trimmer).resultIntent)
        }
        waitFor { true }
        return trimmer
    }

    /** The actions the card's own menu offers (Blueberry: its swipe buttons). */
    private fun postActions(appId: Int, card: View): List<Int> = when (appId) {
        // A visible left container means the card is the signed-in user's own post: edit and
        // delete, otherwise only report.
        BLUEBERRY -> if (card.findViewById<View>(R.id.leftButtonContainer).visibility == View.VISIBLE)
            listOf(R.id.menu_item_edit, R.id.menu_item_delete) else listOf(R.id.menu_item_report)
        SUBSTANCE -> {
            card.findViewById<View>(R.id.menu_button).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu().menu
            (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
                .also { ShadowPopupMenu.getLatestPopupMenu().dismiss() }
        }
        else -> {
            card.findViewById<View>(R.id.menu_button).performClick()
            val popup = shadowOf(app).latestPopupWindow
            // The popup window holds all three action views and only the visible ones are
            // returned.
            listOf(R.id.menu_item_edit, R.id.menu_item_delete, R.id.menu_item_report)
                .filter { popup.contentView.findViewById<View>(it).visibility == View.VISIBLE }.also { popup.dismiss() }
        }
    }

    private fun postAction(appId: Int, card: View, action: Int) {
        when (appId) {
            // Edit uses the left swipe button; any other action (delete or report) uses the right
            // one.
            BLUEBERRY -> card.findViewById<View>(if (action == R.id.menu_item_edit) R.id.left_btn else R.id.right_btn).performClick()
            SUBSTANCE -> {
                card.findViewById<View>(R.id.menu_button).performClick()
                // Fires the item by id, as a tap on that popup item would.
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(action, 0)
            }
            else -> {
                card.findViewById<View>(R.id.menu_button).performClick()
                shadowOf(app).latestPopupWindow.contentView.findViewById<View>(action).performClick()
            }
        }
        // Short pause so the action's screen change or dialog is in place before the test
        // continues.
        settle(100)
    }

    /** Edits or deletes the comment through the template's own control. */
    private fun commentAction(appId: Int, row: View, edit: Boolean) {
        when (appId) {
            BLUEBERRY -> row.findViewById<View>(if (edit) R.id.leftButton else R.id.rightButton).performClick()
            SUBSTANCE -> {
                row.findViewById<View>(R.id.menu_button).performClick()
                // Items are taken by index: 0 is edit, 1 is delete.
                val item = ShadowPopupMenu.getLatestPopupMenu().menu.getItem(if (edit) 0 else 1)
                // Calls a public no-argument method named invoke, found by reflection on the
                // item's runtime class; getMethod throws if the class has none.
                item.javaClass.getMethod("invoke").invoke(item)
            }
            else -> {
                row.findViewById<View>(R.id.menuButton).performClick()
                shadowOf(app).latestPopupWindow.contentView.findViewById<View>(if (edit) R.id.editButton else R.id.deleteButton)
                    .performClick()
            }
        }
        // Short pause so the edit text or the deletion has reached the screen before the next
        // check.
        settle(100)
    }

    companion object {
        /**
         * App ids passed to serveAs and compared in the helpers to choose each template's
         * controls.
         */
        const val BLUEBERRY = 13478
        const val SUBSTANCE = 13479
        const val VIOLET = 13480
    }
}

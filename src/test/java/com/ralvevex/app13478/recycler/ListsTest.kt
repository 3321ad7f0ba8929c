/*
 * Exercises the app's RecyclerView adapters inside a MenuActivity that Robolectric builds from the
 * seeded menu and app configuration. Each test fills an adapter and shows it in a RecyclerView
 * that is measured and laid out by hand. It then reads holders by position, clicks views and lays
 * the list out again to see what each row binds after the adapter changes. The chat tests check
 * which holder class each message gets, the upload loader, retry, and that incoming messages are
 * added once. The other tests cover product filtering, purchase paging and opening, booking
 * selection, section share choices and a colour option; startMenu must run first, since every
 * adapter takes the activity it creates.
 */
package com.ralvevex.app13478.recycler

import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.widget.CheckedTextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.component.module.AppConfigStorageModule
import com.ralvevex.app13478.component.module.MenuConfigStorageModule
import com.ralvevex.app13478.component.module.RestModule
import com.ralvevex.app13478.component.module.SharedPreferencesModule
import com.ralvevex.app13478.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.about.Coordinates
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.DateItem
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.ServerAttachmentType.AUDIO
import com.ralvevex.app13478.model.file.ServerAttachmentType.FILE
import com.ralvevex.app13478.model.file.ServerAttachmentType.IMAGE
import com.ralvevex.app13478.model.file.ServerAttachmentType.VIDEO
import com.ralvevex.app13478.model.file.ServerAttachmentType.YOUTUBE
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.model.shop.productdetails.option.OptionType
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app13478.model.tool.CurrenciesManager
import com.ralvevex.app13478.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13478.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13478.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13478.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13478.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13478.recycler.adapter.shop.dimensionpicker.DimensionsAdapter
import com.ralvevex.app13478.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.util.listener.PaginationScrollListener
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's lists as its screens use them, with the holders the seeded (Blueberry) templates
 * build, inside a real MenuActivity (the MenuController every holder takes).
 */
@RunWith(RobolectricTestRunner::class)
class ListsTest : BackendTest() {
    /**
     * Set in startMenu before each test; JUnit creates a new instance of the class for every test
     * method.
     */
    private lateinit var activity: MenuActivity

    @Before
    fun startMenu() {
        val app = RuntimeEnvironment.getApplication()
        // Built through the app's own modules, so the stored configuration is written with the
        // same preferences and Gson the app uses.
        val preferences = SharedPreferencesModule().provideSharedPreferences(app)
        val gson = RestModule().provideGson()
        val seed = BackendStandIn.state.apps.getValue(13478)
        // Menu and app configuration are stored before the activity is built, so they are already
        // in the preferences when it starts.
        MenuConfigStorageModule().provideMenuConfigStorage(preferences, gson).store(seed.menu)
        AppConfigStorageModule().provideAppConfigStorage(preferences, gson, CurrenciesManager(preferences)).store(seed.appConfig)
        // setup() takes the activity through create, start and resume, so it is ready to host
        // views.
        activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
    }

    /** A list showing the adapter, laid out [height] px tall (so every row is created and bound). */
    private fun show(adapter: RecyclerView.Adapter<*>, height: Int = 100000) = RecyclerView(activity).apply {
        // A vertical linear manager lays out one row per position from the top, so positions map
        // straight to rows.
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
        // lay() reads its size from these params; the list is never attached to a window.
        layoutParams = FrameLayout.LayoutParams(1000, height)
        lay()
    }

    /**
     * Measures at exactly the params' size and lays out at the origin. Calling it again after
     * adapter changes makes the list apply them and rebind the affected rows before holders are
     * read.
     */
    private fun RecyclerView.lay() {
        measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY))
        layout(0, 0, layoutParams.width, layoutParams.height)
    }

    /**
     * Throws if no holder is laid out at that position, which is why show() defaults to a height
     * tall enough for every row.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!

    /** The rows whose view [id] is shown. */
    private fun RecyclerView.marked(id: Int): List<Int> {
        // Lays out first, so the visibility read reflects the adapter's latest state.
        lay()
        // A row without the view counts as not shown, since a null visibility never equals
        // VISIBLE.
        return (0 until adapter!!.itemCount).filter { row(it).itemView.findViewById<View>(id)?.visibility == View.VISIBLE }
    }

    /**
     * One fixed timestamp for every message, so they all fall on the same day.
     */
    private val day = LocalDateTime(2024, 5, 6, 10, 0).toDate().time

    /**
     * The owner id is 1 for own messages and 2 otherwise. With a kind, attachments holds that many
     * like server files; without one it is null. Every message carries a location, so LOCATION
     * rows have one to bind.
     */
    private fun message(own: Boolean, kind: ServerAttachmentType? = null, id: Int = 0, randomId: String = "r$id",
                        status: MessageStatus = MessageStatus.SENT, type: MessageType = MessageType.SIMPLE,
                        conversation: String = "c1", attachments: Int = 1, upload: AttachmentModel? = null) =
            ChatMessage(id = id, conversationId = conversation, owner = ChatMember(id = if (own) 1 else 2),
                    createdOn = day, body = "text $id", randomId = randomId, status = status, messageType = type,
                    attachments = kind?.let { List(attachments) { ServerAttachment("f$id.png", "f$id.png", "file $id", kind) } },
                    location = Location("Main St 1", Coordinates(32.1, 34.8)), isOwn = own, attachment = upload)

    /**
     * Filled by chatCallback; it starts empty in every test because each test gets a new instance.
     */
    private val retried = mutableListOf<ChatMessage>()
    private var typingUpdates = 0
    /**
     * Only retry and typing are recorded; remove, edit and select do nothing here.
     */
    private val chatCallback = object : ChatRoomAdapter.MessagesActionCallback {
        override fun onRetryClicked(message: ChatMessage) { retried += message }
        override fun removeMessage(message: ChatMessage, adapterPosition: Int) {}
        override fun editMessage(message: ChatMessage, adapterPosition: Int) {}
        override fun selectMessage(adapterPosition: Int) {}
        override fun updateIsTyping() { typingUpdates++ }
    }

    @Test
    fun chatRoomShowsEachMessageInMyOrSomebodysHolderByKindAndOwner() {
        // A local file not yet on the server, standing for a photo that is still uploading.
        val upload = AttachmentModel(Uri.parse("file:///photo.jpg"), IMAGE)
        val rows = listOf(
                message(true) to BaseMyMessageViewHolder::class,
                message(false) to SomebodyMessageViewHolder::class,
                message(true, IMAGE) to BaseMySingleImageMessageViewHolder::class,
                message(false, IMAGE) to BaseSomebodySingleImageMessageViewHolder::class,
                message(true, VIDEO) to BaseMySingleVideoMessageViewHolder::class,
                message(false, YOUTUBE) to BaseSomebodySingleVideoMessageViewHolder::class,
                message(true, AUDIO) to BaseMySingleAudioMessageViewHolder::class,
                message(false, AUDIO) to BaseSomebodySingleAudioMessageViewHolder::class,
                message(true, FILE) to BaseMySingleFileMessageViewHolder::class,
                message(false, FILE) to BaseSomebodySingleFileMessageViewHolder::class,
                message(true, type = MessageType.LOCATION) to BaseMyLocationMessageViewHolder::class,
                message(false, type = MessageType.LOCATION) to BaseSomebodyLocationMessageViewHolder::class,
                // More than one attachment: a text bubble; a photo still uploading: my photo row.
                message(false, IMAGE, attachments = 2) to SomebodyMessageViewHolder::class,
                message(true, randomId = "uploading", status = MessageStatus.NOT_SENT, upload = upload) to BaseMySingleImageMessageViewHolder::class,
                DateItem(java.util.Date(day)) to DateViewHolder::class)
        val adapter = ChatRoomAdapter(activity, chatCallback)
        // Registered before the rows are added, so row 13 is bound as uploading from the first
        // layout.
        adapter.addUploadingMessageId("uploading")
        adapter.addAll(rows.map { it.first }, false)
        // 15 rows in list order: 0 to 11 are the plain kinds, 12 is the two-image message, 13 the
        // upload and 14 the date.
        val list = show(adapter)

        rows.forEachIndexed { position, (_, holder) -> assertTrue("row $position", holder.isInstance(list.row(position))) }
        // The photo being uploaded shows its loader until the upload ends.
        assertEquals(listOf(13), list.marked(R.id.image_loader_placeholder))
        // Tapping that photo (no server file yet) opens nothing, and doesn't crash.
        list.row(13).itemView.findViewById<View>(R.id.image_message).performClick()
        // Once the id is removed, the next layout, which marked runs itself, hides the loader.
        adapter.removeUploadingMessageId("uploading")
        assertEquals(emptyList<Int>(), list.marked(R.id.image_loader_placeholder))
    }

    @Test
    fun chatRoomAddsIncomingMessagesOnceAndOffersRetryForUnsentOnes() {
        val retryEvents = mutableListOf<ChatRetryMessageEvent>()
        // EventBus finds the handler through the @Subscribe annotation on a public method of the
        // registered object.
        val subscriber = object {
            @Subscribe
            fun on(event: ChatRetryMessageEvent) { retryEvents += event }
        }
        val adapter = ChatRoomAdapter(activity, chatCallback)
        adapter.addAll(listOf(message(true, id = 1)), false)
        val unsent = message(true, randomId = "local", status = MessageStatus.NOT_SENT)
        // The unsent message is added after the sent one yet ends up at position 0, as the retry
        // click on row 0 shows.
        adapter.addNotSentMessages(listOf(unsent))
        val list = show(adapter)
        // The retry button reaches the callback with the unsent message itself.
        list.row(0).itemView.findViewById<View>(R.id.retry_button).performClick()
        assertEquals(listOf(unsent), retried)

        // Another conversation's message is not shown; the server's copy replaces the unsent one.
        adapter.addMessageIfNotExist(message(false, id = 9, conversation = "c2"), "c1")
        // It has the same randomId as the unsent message, so this copy takes its place and the
        // list holds ids 2 then 1.
        adapter.addMessageIfNotExist(message(true, id = 2, randomId = "local"), "c1")
        assertEquals(listOf(2, 1), adapter.listItems.map { (it as ChatMessage).id })
        // A new message goes on top, once, however often it arrives.
        adapter.addMessageIfNotExist(message(false, id = 3), "c1")
        // The second arrival of id 3 is dropped.
        adapter.addMessageIfNotExist(message(false, id = 3), "c1")
        assertEquals(listOf(3, 2, 1), adapter.listItems.map { (it as ChatMessage).id })
        // The counter is fresh for this test, so this counts only the updateIsTyping calls the
        // adapter made during this test's adds.
        assertEquals(2, typingUpdates)
        // Laying out again binds the new top row, which is somebody else's message.
        list.lay()
        assertTrue(list.row(0) is SomebodyMessageViewHolder)

        // Only the message with id 2 turns SEEN; message 1, also own and older, keeps SENT, and so
        // does message 3.
        adapter.markSeenMessages(ChatSeenModel("c1", 2), "c1")
        assertEquals(listOf(MessageStatus.SENT, MessageStatus.SEEN, MessageStatus.SENT),
                adapter.listItems.map { (it as ChatMessage).status })

        // The default bus is shared by the whole process, so the handler is registered only around
        // this one add and removed at once.
        EventBus.getDefault().register(subscriber)
        // An own NOT_SENT message arriving this way posts a ChatRetryMessageEvent that carries it.
        adapter.addMessageIfNotExist(message(true, randomId = "failed", status = MessageStatus.NOT_SENT), "c1")
        EventBus.getDefault().unregister(subscriber)
        // single() fails unless exactly one event was posted.
        assertEquals("failed", retryEvents.single().getRetryMessage().randomId)
    }

    @Test
    fun productListFiltersByNameAndKeepsTheFilterForNewPagesAndUpdates() {
        val adapter = BlueberryProductAdapter(activity)
        // Unfiltered, ids 1, 2 and 3 in that order.
        adapter.setData(listOf(ProductModel(1, "Red Shirt"), ProductModel(2, "Hat"), ProductModel(3, "Blue shirt")))
        val list = show(adapter)
        // Reads what the adapter currently shows, filtered or not.
        fun shown() = (0 until adapter.itemCount).map { adapter.getItem(it).id }

        // Matching ignores case: Red Shirt and Blue shirt both contain shirt.
        adapter.filterList("shirt")
        assertEquals(listOf(1, 3), shown())
        // The filter still applies to appended items: Green shirt is shown and Scarf is held back.
        adapter.appendData(listOf(ProductModel(4, "Green shirt"), ProductModel(5, "Scarf")))
        assertEquals(listOf(1, 3, 4), shown())
        // No match leaves the adapter empty.
        adapter.filterList("cap")
        assertTrue(adapter.isEmpty)
        // An empty filter shows everything again, in order, including the items appended while
        // filtered.
        adapter.filterList("")
        assertEquals(listOf(1, 2, 3, 4, 5), shown())
        // lastItemId follows the last item held, 5.
        assertEquals(5, adapter.lastItemId)

        // A product changed elsewhere (wished on its details screen) is shown changed.
        adapter.updateProduct(ProductModel(2, "Hat", isWished = true))
        // The changed product is found by its id. Laying out rebinds its row, and position 1 now
        // holds the wished copy.
        list.lay()
        assertTrue(adapter.getItem(1).isWished)
    }

    @Test
    fun purchaseListLoadsTheNextPageAtItsBottomAndOpensAPurchase() {
        // Each purchase is dated on the day of May equal to its id.
        fun page(vararg ids: Int) = ids.map { PurchaseModel(it, LocalDateTime(2024, 5, it, 9, 0), 10.0, 0.0, 0.0, null, emptyList(), 0) }
        val adapter = MyPurchaseListAdapter(activity)
        // false replaces the list and true appends to it, as the counts below show: 6 plus 2 gives
        // 8, then a replace leaves 2.
        adapter.updatePurchases(page(1, 2, 3, 4, 5, 6), false)
        // Shorter than the default height, so reaching the bottom takes a real scroll.
        val list = show(adapter, height = 300)
        // Starts hidden; the listener shows it when it asks for more.
        val loader = View(activity).apply { visibility = View.GONE }
        var hasMore = true
        var requests = 0
        // The checker says whether more pages exist, and the action counts each request.
        list.addOnScrollListener(PaginationScrollListener.Builder()
                .setBottomLoader(loader)
                .setBottomChecker { hasMore }
                .setBottomAction { requests++ }
                .build())

        // A small scroll stays away from the bottom, so no page is asked for.
        list.scrollBy(0, 10)
        assertEquals(0, requests)
        // Scrolling past the end reaches the bottom: the loader shows and one request is made.
        list.scrollBy(0, 100000)
        assertEquals(View.VISIBLE, loader.visibility)
        assertEquals(1, requests)
        adapter.updatePurchases(page(7, 8), true)
        assertEquals(8, adapter.itemCount)
        hasMore = false
        // With no more pages, reaching the bottom again asks for nothing.
        list.scrollBy(0, 100000)
        assertEquals(1, requests)

        adapter.deletePurchase(2)
        // Deleting an id that isn't in the list, 42, is ignored without error.
        adapter.deletePurchase(42)
        adapter.updatePurchases(page(1, 3), false)
        assertEquals(2, adapter.itemCount)
        list.scrollToPosition(0)
        list.lay()
        // After the replace, row 1 holds purchase 3.
        list.row(1).itemView.performClick()
        // Fragment transactions run later, so they are run now, before the fragment is looked up.
        activity.supportFragmentManager.executePendingTransactions()
        val info = activity.supportFragmentManager.findFragmentByTag(BaseMyPurchaseInfoFragment.TAG)
        assertNotNull(info)
        // The clicked purchase's id reaches the info fragment as an argument.
        assertEquals(3, info!!.requireArguments().getInt("PURCHASE_ID_EXTRA"))
    }

    @Test
    fun bookingPickersSelectOneDateAndOneFreeTime() {
        // Each slot is one time on 6 May with no other data; free says whether it can be booked.
        fun slot(hour: Int, free: Boolean = true) = CalendarItem(emptyList(), emptyList(), listOf(LocalDateTime(2024, 5, 6, hour, 0)), free)
        // Blueberry's grid: busy slots can't be picked; one slot is marked at a time.
        val picked = mutableListOf<Int>()
        // lateinit lets the listener call back into the adapter it is passed to.
        lateinit var grid: BlueberryBookingCalendarAdapter
        grid = BlueberryBookingCalendarAdapter(object : BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener {
            override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
                picked += position
                grid.selectItem(position)
            }
        })
        grid.setCalendarItems(listOf(slot(9), slot(10, free = false), slot(11)))
        val gridList = show(grid)
        assertEquals(emptyList<Int>(), gridList.marked(R.id.selected_day))
        // The busy slot is clicked first. Laying out after each click rebinds the rows before the
        // next click.
        for (position in listOf(1, 0, 2)) {
            gridList.row(position).itemView.performClick()
            gridList.lay()
        }
        // The click on the busy slot never reaches the listener.
        assertEquals(listOf(0, 2), picked)
        // Choosing slot 2 clears the mark on slot 0.
        assertEquals(listOf(2), gridList.marked(R.id.selected_day))
        grid.unSelectAll()
        assertEquals(emptyList<Int>(), gridList.marked(R.id.selected_day))

        // Substance's date row and times, wired as the calendar screen wires them: the first date
        // starts chosen; choosing another date clears the chosen time.
        lateinit var dates: SubstanceBookingDateAdapter
        lateinit var times: SubstanceBookingTimeAdapter
        var chosen: CalendarItem? = null
        // A date click selects that date, then clears any chosen time.
        dates = SubstanceBookingDateAdapter { dates.selectItem(it); times.unSelectAll() }
        // A time click records the item and marks its row.
        times = SubstanceBookingTimeAdapter(activity) { item, position -> chosen = item; times.selectItem(position) }
        val days = listOf(6, 7, 8).map { LocalDateTime(2024, 5, it, 0, 0) }
        dates.setDates(days)
        times.setItems(listOf(slot(9), slot(10)))
        val dateList = show(dates)
        val timeList = show(times)
        // The first date is marked before any click.
        assertEquals(listOf(0), dateList.marked(R.id.selected_view))
        assertEquals(emptyList<Int>(), timeList.marked(R.id.selectedOverlay))

        timeList.row(1).itemView.performClick()
        // chosen is the item bound at row 1.
        assertEquals(slot(10), chosen)
        assertEquals(listOf(1), timeList.marked(R.id.selectedOverlay))
        // Choosing another date clears the time marked above.
        dateList.row(2).itemView.performClick()
        assertEquals(listOf(2), dateList.marked(R.id.selected_view))
        assertEquals(emptyList<Int>(), timeList.marked(R.id.selectedOverlay))
        // Matching is by day alone: 8 May at 15:30 finds the 8 May entry at position 2.
        assertEquals(2, dates.getItemPositionByValue(LocalDateTime(2024, 5, 8, 15, 30)))
        // A day not in the row gives -1.
        assertEquals(-1, dates.getItemPositionByValue(LocalDateTime(2024, 5, 9, 0, 0)))
    }

    @Test
    fun pageSectionsKeepTheirShareChoiceAcrossRebinds() {
        fun sections(vararg ids: Int) = ids.map { TabSectionsItem(it, "Section $it", null, null) }.toMutableList()
        val adapter = SectionRecyclerAdapter(activity, true)
        adapter.updateItems(sections(1, 2), false)
        val list = show(adapter)
        // Lays out, then reads the check state of rows 0 and 1 only, the most any list in this
        // test shows.
        fun checked(): List<Int> {
            list.lay()
            return (0..1).filter { list.row(it).itemView.findViewById<CheckedTextView>(R.id.section_send_by_email_tv).isChecked }
        }
        // Clicking the share view on row 0 chooses section 1.
        list.row(0).itemView.findViewById<View>(R.id.section_send_by_email_tv).performClick()
        assertEquals(listOf(0), checked())
        // Other sections bound to the same rows are not shown as chosen; section 1 is again once it's back.
        adapter.updateItems(sections(3, 4), false)
        assertEquals(emptyList<Int>(), checked())
        // Section 1 is back at row 0 and shows as checked again.
        adapter.updateItems(sections(1, 2), false)
        assertEquals(listOf(0), checked())
    }

    @Test
    fun substanceShowsAColourOptionGivenInTheShortForm() {
        // The colour is given as a three-digit hex string; a drawable on the colour view shows it
        // was read and drawn, not skipped.
        val adapter = DimensionsAdapter(SubstanceShopTemplate())
        adapter.addAll(listOf(Option("Colour", "#f00", OptionType.COLOR)))
        assertNotNull(show(adapter).row(0).itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).drawable)
    }
}

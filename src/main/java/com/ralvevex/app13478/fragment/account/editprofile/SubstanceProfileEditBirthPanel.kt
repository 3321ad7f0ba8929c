/*
 * A bottom sheet that shows a horizontal list of text values taken from its arguments, and passes
 * the Int that the adapter reports for a tap to an optional listener before closing itself. The
 * caller creates the panel, calls setData before showing it and may set a listener. onViewCreated
 * then builds the RecyclerView and loads the stored list into the adapter. If no listener was set,
 * a tap only dismisses the sheet.
 */
package com.ralvevex.app13478.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app13478.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13478.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {
    private lateinit var menuController: MenuController

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)

    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter

    private lateinit var onPanelItemClickListener: (Int) -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement MenuController, or this cast throws ClassCastException
        // on attach.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // setData must have run before the view is created, or this throws NullPointerException. A
        // bundle without the list under the key gives an empty adapter instead.
        val dataArguments = arguments!!
        val data = dataArguments.getCharSequenceArrayList(EXTRA_LIST_DATA)?.toList() ?: emptyList()
        recyclerAdapter.setItems(data)
    }

    /**
     * This must run before setItems in onViewCreated, because it is what assigns the lateinit
     * recyclerAdapter.
     */
    private fun initRecyclerView() = recyclerData
        .apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerAdapter = SubstanceProfileEditBirthAdapter {
                // The check lets the panel work with no listener set. dismiss follows the callback
                // either way.
                if (::onPanelItemClickListener.isInitialized) onPanelItemClickListener(it)
                dismiss()
            }
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = recyclerAdapter
        }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        val bundle = Bundle()
        // This cast succeeds only if the list passed in is a java.util.ArrayList at runtime.
        bundle.putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        // Because the list is kept in the arguments Bundle rather than a field, it is restored
        // when the system recreates the fragment.
        setArguments(bundle)
    }

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance() = SubstanceProfileEditBirthPanel()
    }
}

/*
 * Adapter for the list of login options. addAll swaps in a whole new list and redraws every row.
 * Each holder is made from the item_social_login layout and shares the contract and the click
 * callback.
 */
package com.ralvevex.app13478.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.network.LoginTypeModel
import com.ralvevex.app13478.util.extension.android.inflate

class LoginTypesAdapter(
    private val baseContract: BaseContract,
    private val onSocialLoginClicked: (LoginTypeModel) -> Unit
) : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = mutableListOf<LoginTypeModel>()

    /**
     * Despite its name, this replaces the contents rather than appending to them.
     */
    fun addAll(loginTypes: List<LoginTypeModel>) {
        // Inside run the receiver is the backing list, so clear and addAll act on it, while
        // loginTypes means the parameter.
        this.loginTypes.run {
            clear()
            addAll(loginTypes)
        }
        notifyDataSetChanged()
    }

    /**
     * The second parameter is the view type, whatever its name. Only one layout exists, so it is
     * not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        holder.bind(loginTypes[position])
    }

    override fun getItemCount(): Int = loginTypes.size
}

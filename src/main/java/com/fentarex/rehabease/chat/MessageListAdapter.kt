/*
 * Shows a chat conversation as a RecyclerView list, picking one of two row layouts for each
 * message by its role and filling the row's body text from the message content. getItemViewType
 * decides sent or received, onCreateViewHolder maps that type to a layout, and onBindViewHolder
 * passes the message at the same position to MessageViewHolder.bind.
 */
package com.fentarex.rehabease.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentarex.rehabease.R
import com.fentarex.rehabease.models.Message

class MessageListAdapter(private val mMessageList: List<Message>) :
    RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {

    companion object {
        private const val VIEW_TYPE_MESSAGE_SENT = 1
        private const val VIEW_TYPE_MESSAGE_RECEIVED = 2
    }

    /**
     * Only a role exactly equal to "user" counts as sent; any other role value falls through to
     * the received layout.
     */
    override fun getItemViewType(position: Int): Int {
        val message = mMessageList[position]
        return if (message.role == "user") {
            VIEW_TYPE_MESSAGE_SENT
        } else {
            VIEW_TYPE_MESSAGE_RECEIVED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val layoutId = if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            R.layout.item_message_send // 用户消息视图
        } else {
            R.layout.item_message_received // 智能体消息视图
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve against it.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = mMessageList[position]
        holder.bind(message)
    }

    override fun getItemCount(): Int {
        return mMessageList.size
    }

    // ViewHolder类
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so both the sent and the received layout must contain a view
         * with this id, since either may be inflated into this holder.
         */
        private val messageText: TextView = itemView.findViewById(R.id.text_message_body)

        fun bind(message: Message) {
            messageText.text = message.content
        }
    }
}

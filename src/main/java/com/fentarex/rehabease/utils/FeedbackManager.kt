/*
 * Shows text messages one at a time in a single TextView and queues the rest. `addMessage`
 * enqueues a message and calls `showNextMessage`, which polls only when nothing is on screen.
 * `animateMessage` fades the text in and posts a delayed fade-out; when the fade-out ends, its
 * listener clears the showing flag and pulls the next message, and this chain continues until the
 * queue is empty. A repeat of a message that is already queued or visible is dropped while it is
 * within the cooldown. `clear` drops pending fade-outs and empties the queue.
 */
package com.fentarex.rehabease.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.fentarex.rehabease.R
import java.util.LinkedList
import java.util.Queue
import kotlin.math.max

class FeedbackManager(
    private val context: Context?,
    private val messageView: TextView,
    private val config: Config = Config()
) {
    private val messageQueue: Queue<String> = LinkedList()
    private var isMessageShowing = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Records when each distinct text was last accepted, keyed by exact text; entries are never
     * removed.
     */
    private val lastMessageTimes = mutableMapOf<String, Long>()

    data class Config(
        val baseDisplayDuration: Int = 3000,
        val messageCooldown: Int = 5000,     // Time before the same message can be repeated
        val animationDuration: Int = 500
    )

    /**
     * Both animations are loaded lazily on first use, from the `context` given to the constructor.
     */
    private val fadeIn: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.fade_in_slide_left)
    }
    private val fadeOut: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.fade_out_slide_right).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // This end callback is what advances the queue, so each message is only shown
                // after the previous one has finished fading out.
                override fun onAnimationEnd(animation: Animation) {
                    messageView.visibility = View.INVISIBLE
                    isMessageShowing = false
                    showNextMessage()
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    fun addMessages(messages: List<String>?) {
        if (messages.isNullOrEmpty()) return
        messages.forEach { addMessage(it) }
    }

    fun addMessage(message: String) {
        val currentTime = System.currentTimeMillis()
        // Text that has never been accepted gets 0 here, so its elapsed time is far larger than
        // any cooldown.
        val lastShownTime = lastMessageTimes[message] ?: 0L

        // Handle the case where we're showing the same message
        val isDuplicate = messageQueue.contains(message) || messageView.text == message && isMessageShowing
        // With the 5000 ms cooldown, a duplicate first accepted at t=1000 is dropped at t=4000
        // because 3000 < 5000. At t=7000 it is accepted: its queued copy is removed and it is
        // re-added at the tail.
        if (isDuplicate && currentTime - lastShownTime < config.messageCooldown) {
            // still within the cooldown, ignore the repeated message
            return
        }

        // remove the older copy so the message is queued only once
        if (isDuplicate) {
            // If the duplicate is the text on screen rather than one in the queue, this remove
            // finds nothing, and the message is queued to show again afterwards.
            messageQueue.remove(message)
        }

        // Add the message to the queue
        messageQueue.offer(message)
        // The timestamp is refreshed only for accepted messages, so dropped repeats do not extend
        // the cooldown.
        lastMessageTimes[message] = currentTime
        showNextMessage()
    }

    private fun showNextMessage() {
        if (isMessageShowing || messageQueue.isEmpty()) return

        isMessageShowing = true
        // `poll()` cannot return null here because the empty case returned above.
        val message = messageQueue.poll()!!
        animateMessage(message)
    }

    private fun animateMessage(message: String) {
        messageView.text = message
        messageView.visibility = View.VISIBLE
        messageView.startAnimation(fadeIn)
        // The duration is computed after the poll, so it counts only the messages still waiting:
        // 3000 ms with 0 or 1 waiting, and 1000 ms with 3 waiting.
        val displayDuration = config.baseDisplayDuration / max(1, messageQueue.size) // Shorter duration if queue is long
        handler.postDelayed({
            messageView.startAnimation(fadeOut)
        }, displayDuration.toLong())
    }

    fun clear() {
        // A null token removes every pending callback on this handler, including any scheduled
        // fade-out.
        handler.removeCallbacksAndMessages(null)
        messageQueue.clear()
        messageView.visibility = View.INVISIBLE
        isMessageShowing = false
    }
}

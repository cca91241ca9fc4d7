package net.mellefen.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.databinding.FragmentContactBinding
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

/**
 * Feedback form of the drawer. StaticClass.callFeedBackService posts the text and calls
 * showSuccess when the server accepted it; Done then returns to Home.
 */
class FeedbackFragment : Fragment() {

    private var binding: FragmentContactBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentContactBinding.inflate(inflater, container, false)
        val binding = binding!!
        Utility.callCleverTapPush(activity, MellefenConst.REPORT_SCREEN)

        // The activity's toolbar shows this screen's title in place of home's Now / Later.
        val toolbar = requireActivity().findViewById<View>(R.id.tool_bar)
        toolbar.findViewById<View>(R.id.timeLayout).visibility = View.GONE
        toolbar.findViewById<TextView>(R.id.tv_title).apply { visibility = View.VISIBLE; text = "Feedback" }

        showForm(true)

        binding.sendFeedback.setOnClickListener {
            val feedback = binding.feedbackText.text.toString().trim()
            if (feedback.isEmpty()) {
                binding.feedbackText.error = "Please enter your feedback"
                return@setOnClickListener
            }
            Utility.hideKeyboard(activity, binding.feedbackText)
            val userDTO = SessionManager(requireActivity()).userDetails ?: return@setOnClickListener
            StaticClass.callFeedBackService(requireActivity(), userDTO, feedback, this)
        }

        binding.buttonDone.setOnClickListener {
            if (activity is MainActivity) {
                (activity as MainActivity).displaySelectedFragment(MellefenConst.DISP_VIEW_HOME)
            }
        }
        return binding.root
    }

    /**
     * Called by StaticClass once the feedback was posted: the form is replaced by the success
     * view.
     */
    fun showSuccess() {
        val binding = binding ?: return
        binding.feedbackText.setText("")
        showForm(false)
    }

    /**
     * The form views and the success views are switched one by one as well as through their
     * containers, so this works whichever of them holds the others.
     */
    private fun showForm(show: Boolean) {
        val binding = binding ?: return
        val form = if (show) View.VISIBLE else View.GONE
        val success = if (show) View.GONE else View.VISIBLE
        binding.formLayout.visibility = form
        binding.feedbackSentence.visibility = form
        binding.feedbackText.visibility = form
        binding.sendFeedback.visibility = form
        binding.successLayout.visibility = success
        binding.yay.visibility = success
        binding.finBookingHeader.visibility = success
        binding.buttonDone.visibility = success
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/*
 * Common fragment base with a check for whether the host is gone.
 */
package com.briretix.student.lib.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    /** True once the fragment has left its activity, or the activity is finishing. */
    fun isDestroy(): Boolean = !isAdded || activity?.isFinishing != false
}

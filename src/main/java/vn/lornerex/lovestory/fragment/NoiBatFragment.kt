/*
 * Declares a fragment with no behaviour beyond the base Fragment.
 */
package vn.lornerex.lovestory.fragment

import androidx.fragment.app.Fragment

class NoiBatFragment : Fragment()

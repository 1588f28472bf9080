/*
 * Shared Robolectric base. startApp optionally starts BackendStub, then builds
 * ResourceCenterActivity through its full start. waitFor alternates main-looper idling with real
 * sleeps until a condition holds, and the other helpers read the rows a list currently shows,
 * click through packages and files, and report the navigation destination. Each test gets a fresh
 * backend, which is stopped afterwards.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendStub
import com.briretix.student.lib.R
import com.briretix.student.lib.view.searchView
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as a user would, with the backend stand-in on the server_url setting's port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    private var backend: BackendStub? = null
    lateinit var activity: ResourceCenterActivity

    fun startApp(withBackend: Boolean = true): ResourceCenterActivity {
        if (withBackend) {
            // The port comes from server_url, so the app's Retrofit calls reach this server.
            backend = BackendStub(URI(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port).start()
        }
        // setup() runs create, start and resume, so the first fragment and its loads begin here.
        activity = Robolectric.buildActivity(ResourceCenterActivity::class.java).setup().get()
        return activity
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs the main-looper tasks due within the next 20 ms of simulated time, delivering
            // results that other threads posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // A real sleep lets network work on other threads move on; the 10-second limit is
            // measured in wall-clock time.
            Thread.sleep(20)
        }
    }

    fun list(id: Int): RecyclerView = activity.findViewById(id)

    /** The texts of view textId in every row that the list shows. */
    fun texts(listId: Int, textId: Int): List<String> = list(listId).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    /**
     * Throws if the row is not laid out, because the holder lookup then returns null.
     */
    fun row(listId: Int, position: Int): View = list(listId).findViewHolderForAdapterPosition(position)!!.itemView

    fun search(searchId: Int, text: String) {
        // Child 0 is the EditText, because searchView adds it before the delete key.
        val edit = activity.findViewById<searchView>(searchId).getChildAt(0) as EditText
        edit.setText(text)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An always-true condition still idles the looper once, which lets the search's updates
        // land.
        waitFor("search") { true }
    }

    fun currentDestination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    fun openPackage(name: String) {
        waitFor("the packages") { texts(R.id.rv_publish, R.id.tv_package_name).contains(name) }
        // Clicks by index among the shown rows, which matches the adapter position while the list
        // is scrolled to the top.
        row(R.id.rv_publish, texts(R.id.rv_publish, R.id.tv_package_name).indexOf(name)).performClick()
        waitFor("the sections") { currentDestination() == R.id.fragment_package_list && list(R.id.rv_package).childCount > 0 }
    }

    fun openFiles(section: Int, kindId: Int) {
        row(R.id.rv_package, section).findViewById<View>(kindId).performClick()
        waitFor("the files") { currentDestination() == R.id.fragment_file_list }
    }
}

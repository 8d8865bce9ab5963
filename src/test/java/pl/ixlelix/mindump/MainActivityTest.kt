/*
 * Launches MainActivity under Robolectric with JvmMainApplication and checks its theme and that it
 * mounts a single React surface for the "main" module as the content view's first child. It also
 * checks the names of the app's native modules and how back behaves by SDK level.
 */
package pl.ixlelix.mindump

import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * setup() drives create, start and resume; idling the main looper then runs posted work before
   * any assertion.
   */
  private fun start(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
  }

  @Test
  fun startsInAppThemeShowingTheSurfaceOfMainWithBothModulesRegistered() {
    val activity = start()
    assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
    assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
    val surface = (activity.application as JvmMainApplication).reactHost.surfaces.single()
    assertEquals("main", surface.moduleName)
    assertSame(surface.view, activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0))

    assertEquals(listOf("MindumpEnvelopeCrypto", "MindumpSafCopy"), appModules().map { it.name })
  }

  @Test
  fun backOnSdk35TakesTheDefaultPath() {
    val activity = start()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun backUpToAndroidRMovesTheRootActivityToTheBackground() {
    val activity = start()
    // SDK_INT is changed after start, so only the back decision sees Android R; there the root
    // activity is sent to the background instead of finishing.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    activity.onBackPressed()
    assertFalse(activity.isFinishing)
  }
}

/*
 * Declares the main activity; all its behaviour comes from BaseMainActivity.
 */
package fm.radiocrazy

import core.BaseMainActivity

class MainActivity : BaseMainActivity()

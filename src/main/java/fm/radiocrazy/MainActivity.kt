package fm.radiocrazy

import app.main.MainActivity as BaseMainActivity

/**
 * All behaviour comes from BaseMainActivity; this class only names the activity.
 */
class MainActivity : BaseMainActivity()

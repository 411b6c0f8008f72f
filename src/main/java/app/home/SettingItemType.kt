/*
 * Maps each settings entry kind to a fixed Int code. fromCode looks up the matching kind and
 * throws NoSuchElementException when no kind has the code.
 */
package app.home

enum class SettingItemType(val code: Int){
  COMMENT(0),
  REVIEW(1),
  QUESIONNAIRE(2),
  TENANT(3),
  TERMS_OF_SERVICE(4),
  PRIVACY_POLICY(5),
  CREDIT(6),
  LICENSE(7),
  VERSION(8),
  NEWS(9),
  MY_TIMETABLE_REMINDER(10),
  SIGN_IN(11),
  SIGN_OUT(12),
  CUSTOM(13);

  companion object {
    fun fromCode(code: Int): SettingItemType {
      return values().first{it.code == code}
    }
  }
}

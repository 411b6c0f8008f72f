package app.home

enum class SettingItemType(val code: Int){
  FEEDBACK(0),
  REVIEW(1),
  QUESIONNAIRE(2),
  TENANTS(3),
  TERMS(4),
  PRIVACY_POLICY(5),
  CREDIT(6),
  LICENSE(7),
  VERSION(8),
  NEWS_NOTIFICATION(9),
  MY_TIMETABLE_REMINDER(10),
  SIGNIN(11),
  SIGNOUT(12),
  CUSTOM(13);

  companion object {
    fun fromCode(code: Int): SettingItemType {
      // first throws NoSuchElementException when no entry has the given code.
      return values().first{it.code == code}
    }
  }
}

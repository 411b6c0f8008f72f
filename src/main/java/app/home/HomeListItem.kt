/*
 * Models the rows of a home list as a closed set of types, each reporting which ViewType layout it
 * needs. Several row types share one ViewType, so ViewType alone cannot tell Item, CustomItem and
 * QuestionnaireItem2 apart.
 */
package app.home

sealed class HomeListItem {
    /**
     * Each subclass fixes this through a getter, so the value depends only on the subclass, never
     * on the row's data.
     */
    abstract val viewType: ViewType

    data class Header(
        val name: String?
    ) : HomeListItem() {
        override val viewType: ViewType
            get() = ViewType.HEADER
    }

    data class Item(val id: Int,
                    val name: String?
    ) : HomeListItem() {
        override val viewType: ViewType
            get() = ViewType.ITEM
    }

    /**
     * Uses the ITEM view type like Item, so both render through the same layout kind even though
     * this one carries a SettingCustomItem instead of a name.
     */
    data class CustomItem(val id: Int,
                          val item: SettingCustomItem) : HomeListItem(){
        override val viewType: ViewType
            get() = ViewType.ITEM
    }

    data class QuestionnaireItem2(val id: Int,
                                 val name: String?,
                                 val questionnaireId: Int) : HomeListItem() {
        override val viewType: ViewType
            get() = ViewType.ITEM
    }

    data class InfoItem(val id: Int,
                        val name: String?) : HomeListItem() {
        override val viewType: ViewType
            get() = ViewType.ITEM_WITH_INFO
    }

    /**
     * checked is a var in a data class, so flipping it changes equals and hashCode of this item.
     */
    data class SwitchItem(val id: Int,
                          val name: String?,
                          var checked: Boolean) : HomeListItem() {
        override val viewType: ViewType
            get() = ViewType.SWITCH
    }

    /**
     * code holds an integer for each layout kind, numbered 0 to 3 in declaration order.
     */
    enum class ViewType(val code: Int) {
        HEADER(0),
        ITEM(1),
        ITEM_WITH_INFO(2),
        SWITCH(3);
        companion object
    }
}

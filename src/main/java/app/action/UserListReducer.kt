/*
 * Loads paged user lists per TimetableKey. reduce tracks each key's FetchStatus and list contents,
 * while handle runs side effects: it starts requests, emits events and chains follow-up fetches. A
 * request moves from Fetch or FetchNext (status PREPARE_TO_FETCH) through fetchPage (Fetching,
 * status FETCHING) to Fetched or FailedToFetch (status back to WAITING). Followee results trigger
 * further FetchNext actions while fewer than ten followees are held.
 */
package app.action

import app.festival.TimetableKey
import app.festival.UserList
import app.rx.applySchedulers
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.UserListType
import com.solbevia.fespli.model.UserProfile
import state.store.Reducer

class UserListReducer : Reducer<UserListAction, UserListState, UserListEvent> {
    override fun reduce(action: UserListAction, state: UserListState): UserListState {
        val waiting = UserListState.FetchStatus.WAITING
        val prepare_to_fetch = UserListState.FetchStatus.PREPARE_TO_FETCH
        // The new state reuses the same map objects, so every write below also changes the
        // previous state's maps. Only the wrapper object is new.
        val newState = UserListState(
            state.api,
            state.userListOf,
            state.usersStateOf,
            state.disposableOf
        )
        when (action) {
            is UserListAction.Fetch -> {
                val fetchState = state.usersStateOf[action.id]
                // A key that is already preparing or fetching is left alone, so a repeated Fetch
                // starts no second request. A fresh fetch clears both lists and both pagings.
                if(fetchState == null || fetchState == waiting) {
                    newState.usersStateOf[action.id] = prepare_to_fetch
                    newState.userListOf[action.id] = UserList(arrayListOf(), arrayListOf(), null, null)
                }
            }
            is UserListAction.FetchNext -> {
                val fetchState = state.usersStateOf[action.id]
                // Unlike Fetch, this keeps the loaded lists and only re-arms the status for the
                // next page.
                if(fetchState == null || fetchState == waiting) {
                    newState.usersStateOf[action.id] = prepare_to_fetch
                }
            }
            is UserListAction.Fetching -> {
                newState.usersStateOf[action.id] = UserListState.FetchStatus.FETCHING
            }
            is UserListAction.Fetched -> {
                // The status returns to WAITING even when the key has no list, so a later Fetch or
                // FetchNext can proceed.
                newState.usersStateOf[action.id] = waiting
                val userList = newState.userListOf[action.id]
                if(userList != null) {
                    val users = action.users
                    val paging = action.paging
                    if(action.userType == UserListType.USERS) {
                        val mergedUsers = arrayListOf<UserProfile>()
                        // Users already among the followees are skipped by userId. For example,
                        // followees A,B and a page A,C,D add only C,D to users. Followee pages are
                        // appended without this check.
                        users.forEach { user ->
                            if(userList.followees.all { it.userId != user.userId }) {
                                mergedUsers.add(user)
                            }
                        }
                        userList.users.addAll(mergedUsers)
                        userList.usersPaging = paging
                    } else {
                        userList.followees.addAll(users)
                        userList.followeesPaging = paging
                    }
                }
            }
            is UserListAction.FailedToFetch -> {
                newState.usersStateOf[action.id] = waiting
            }
        }
        return newState
    }

    override fun handle(
        action: UserListAction,
        getState: () -> UserListState,
        dispatch: (UserListAction) -> Unit,
        emit: (UserListEvent) -> Unit
    ) {
        val state = getState()
        when (action) {
            is UserListAction.Fetch -> {
                // No request is made when the key has no list or nextPageKey yields nothing.
                val pageKey = state.userListOf[action.id]?.nextPageKey() ?: return
                fetchPage(getState, dispatch, emit, action.id, pageKey)
            }
            is UserListAction.FetchNext -> {
                val pageKey = state.userListOf[action.id]?.nextPageKey()
                // With no further page, an empty USERS Fetched is dispatched so the status returns
                // to WAITING. It stores the users paging as usersPaging, or the followees paging
                // when the users paging is null.
                if(pageKey == null) {
                    val paging = state.userListOf[action.id]?.let { it.usersPaging ?: it.followeesPaging }
                    if(paging == null) {
                        dispatch(UserListAction.Fetched(action.id, arrayListOf(), UserListType.USERS, null))
                        return
                    }
                    dispatch(UserListAction.Fetched(action.id, arrayListOf(), UserListType.USERS, paging))
                    return
                }
                fetchPage(getState, dispatch, emit, action.id, pageKey)
            }
            is UserListAction.Fetched -> {
                emit(UserListEvent.Fetched(action.id))
                // After a followee page, another page is requested while fewer than ten followees
                // are held. For example, 4 followees trigger FetchNext and 12 do not. The count
                // comes from the state read on entry.
                if (action.userType != UserListType.USERS) {
                    val count = (state.userListOf[action.id]?.followees?.size) ?: 0
                    if(count < 10) {
                        dispatch(UserListAction.FetchNext(action.id))
                    }
                }
            }
            is UserListAction.FailedToFetch -> {
                emit(UserListEvent.FailedToFetch(action.id, action.error))
            }
            else -> {
                // nop
            }
        }
    }

    fun fetchPage(
        getState: () -> UserListState,
        dispatch: (UserListAction) -> Unit,
        emit: (UserListEvent) -> Unit,
        id: TimetableKey,
        pageKey: Pair<UserListType, Int>
    ) {
        val state = getState()
        val api = state.api
        // This proceeds only after the reducer has put the key in PREPARE_TO_FETCH. Dispatching
        // Fetching right away moves the key to FETCHING, so a second call for the same key returns
        // here.
        if (api == null || state.usersStateOf[id] != UserListState.FetchStatus.PREPARE_TO_FETCH) {
            return
        }
        dispatch(UserListAction.Fetching(id))
        emit(UserListEvent.Fetching(id))
        val page = pageKey.second
        val userListApi = api.userProfileApi
        // The page type picks user or followee endpoints, and the key variant picks the scope.
        // These whens have no else, so a new TimetableKey subtype must be handled here.
        val single = if (pageKey.first == UserListType.USERS) {
            when (id) {
                is TimetableKey.AllTimetable -> userListApi.allUsers(page)
                is TimetableKey.TimetableById -> userListApi.usersOf(id.id, page)
                is TimetableKey.EventTimetableById -> userListApi.eventUsers(id.id, page)
            }
        } else {
            when (id) {
                is TimetableKey.AllTimetable -> userListApi.allFollowees(page)
                is TimetableKey.TimetableById -> userListApi.followeesOf(id.id, page)
                is TimetableKey.EventTimetableById -> userListApi.eventFollowees(id.id, page)
            }
        }
        val disposable = single.applySchedulers().subscribe(
            { resource ->
                // A profile has no image when the attribute is null. paging is null when the
                // response has no meta.
                val profiles = ArrayList(resource.data.map { data ->
                    val attributes = data.attributes
                    UserProfile(data.id, attributes.displayName, attributes.statusText, attributes.image?.let { Image(it) }, attributes.identities)
                })
                dispatch(UserListAction.Fetched(id, profiles, pageKey.first, resource.meta?.paging))
            },
            { error -> dispatch(UserListAction.FailedToFetch(id, error)) }
        )
        // The subscription is kept per key and replaces any earlier entry in the map.
        state.disposableOf[id] = disposable
    }

}

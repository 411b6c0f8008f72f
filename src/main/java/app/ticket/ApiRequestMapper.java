/*
 * Builds the request observable for an incoming item, and kind chooses which request. Kind 0 turns
 * an APIResource into a PartyInvitation and accepts it with the invitation's id and token. Any
 * other kind uploads MyTimetablesAttributes and maps the response through
 * RequestHandlers.TIMETABLE_UPLOAD. Both requests come from the stored ApiClient.
 */
package app.ticket;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.api.APIResourceMeta;
import com.solbevia.fespli.api.MyTimetablesAttributes;
import com.solbevia.fespli.api.PartyInvitationAttributes;
import com.solbevia.fespli.api.PartyInvitationParams;
import com.solbevia.fespli.api.PartyInvitationRelationships;
import com.solbevia.fespli.api.TicketIncludedData;

import app.festival.PartyInvitation;
import app.network.ApiClient;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class ApiRequestMapper implements Function<Object, Observable<Object>> {
    public final ApiClient api;
    /**
     * Only 0 selects the invitation branch; every other value, such as 1 or -1, selects the
     * upload.
     */
    public final int kind;

    @Override
    public final Observable<Object> apply(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ApiClient api = this.api;
                    APIResource resource = (APIResource) obj;
                    PartyInvitation invitation = PartyInvitation.Companion.createFromResource(resource);
                    Observable<APIResource<APIResourceData<PartyInvitationAttributes, PartyInvitationRelationships>, List<TicketIncludedData>, APIResourceMeta>> single;
                    // A resource that cannot be turned into an invitation produces an error
                    // observable, so no accept request is sent.
                    if (invitation == null) {
                        single = Observable.error(new Exception("Unexpected response"));
                    } else {
                        single = api.partyApi.acceptPartyInvitation(invitation.getId(), new PartyInvitationParams(invitation.getToken()));
                    }
                    // The raw cast widens the typed response observable to the Observable<Object>
                    // the interface requires.
                    return (Observable) single;
                }
            default:
                {
                    ApiClient api = this.api;
                    // Any kind other than 0 lands here, so the item must be MyTimetablesAttributes
                    // or a ClassCastException is thrown.
                    MyTimetablesAttributes attributes = (MyTimetablesAttributes) obj;
                    Observable single = api.myTimetablesApi.upload(attributes);
                    RequestHandlers mapper = RequestHandlers.TIMETABLE_UPLOAD;
                    return single.map(mapper);
                }
        }
    }

    public ApiRequestMapper(ApiClient apiClient, int i) {
        this.kind = i;
        this.api = apiClient;
    }
}

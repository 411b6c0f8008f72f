/*
 * Maps Android layout resource ids to data binding classes. A static table turns each R.layout id
 * into a dense index from 1 to 269, and getDataBinder uses that index to pick which binding
 * constructor to call. Before it builds a binding, the root view's tag must equal
 * "layout/<name>_0" for the chosen layout: a null tag raises a RuntimeException, any other tag
 * raises an IllegalArgumentException, and an id missing from the table returns null. Indices are
 * split into groups of 50; groups 0 and 1 are switched inline, and groups 2 to 5 go to four helper
 * methods. A second getDataBinder overload takes an array of root views and handles three of the
 * layouts, while getLayoutId reverses the tag format by looking the name up on R.layout through
 * reflection.
 */
package com.solbevia.fespli;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bindings.ActivityFespliMainBinding;
import bindings.AdmissionCompletionHeaderBinding;
import bindings.AdmissionCompletionImageBinding;
import bindings.AdmissionCompletionInfoBinding;
import bindings.AdmissionRegistrationItemBinding;
import bindings.AreaTicketBinding;
import bindings.ArtistDetailDescriptionBinding;
import bindings.ArtistDetailHeaderBinding;
import bindings.ArtistDetailLinkBinding;
import bindings.ArtistDetailRelatedArtistsBinding;
import bindings.ArtistDetailSectionHeaderBinding;
import bindings.ArtistDetailTimetableBinding;
import bindings.ArtistDetailTwoColumnTimetableBinding;
import bindings.ArtistDetailVideoItemBinding;
import bindings.ArtistDetailVideosBinding;
import bindings.BlockPassHeaderBinding;
import bindings.CartAccountBinding;
import bindings.CartAccountActionBinding;
import bindings.CartCustomerBinding;
import bindings.CartItemBinding;
import bindings.CartPaymentBinding;
import bindings.CartPickupDateBinding;
import bindings.CartSpaceBinding;
import bindings.CartTotalPriceBinding;
import bindings.ChoiceHeaderBinding;
import bindings.ChoiceItemBinding;
import bindings.FragmentAdmissionCompletionBinding;
import bindings.FragmentAdmissionRegistrationBinding;
import bindings.FragmentAgreementBinding;
import bindings.FragmentArtistDetailBinding2;
import bindings.FragmentCartBinding;
import bindings.FragmentChoiceBinding;
import bindings.FragmentCongestionsBinding;
import bindings.FragmentCustomerInfoBinding;
import bindings.FragmentEmailSigninBinding;
import bindings.FragmentFederationSigninBinding;
import bindings.FragmentHelpBinding;
import bindings.FragmentHelpListBinding;
import bindings.FragmentHomeBinding;
import bindings.FragmentImageViewerBinding;
import bindings.FragmentInfoBinding;
import bindings.FragmentIntroductionBinding2;
import bindings.FragmentLineupBinding;
import bindings.FragmentMapBinding;
import bindings.FragmentMediaListBinding;
import bindings.FragmentMedicalQuestionnaireBinding;
import bindings.FragmentMerchDetailBinding;
import bindings.FragmentMerchOrderBinding;
import bindings.FragmentMerchOrderableDialogBinding;
import bindings.FragmentMerchesBinding2;
import bindings.FragmentMyPageBinding;
import bindings.FragmentMyTimetableBinding;
import bindings.FragmentNewsDetailBinding;
import bindings.FragmentNewsListBinding;
import bindings.FragmentNotificationListBinding;
import bindings.FragmentOrderCompleteBinding;
import bindings.FragmentPartyDetailBinding2;
import bindings.FragmentPartyDetailDialogBinding;
import bindings.FragmentPartyInvitationBinding;
import bindings.FragmentPassBinding;
import bindings.FragmentPickupDateContentBinding;
import bindings.FragmentPickupDateDialogBinding;
import bindings.FragmentPlaylistMakerResultBinding;
import bindings.FragmentQuestionnaireBinding;
import bindings.FragmentQuestionnaireAgreementBinding;
import bindings.FragmentQuestionnaireAnswersBinding;
import bindings.FragmentQuestionnaireChoiceDialogBinding;
import bindings.FragmentQuestionnaireConfirmBinding;
import bindings.FragmentQuestionnaireDescriptionBinding;
import bindings.FragmentQuestionnaireImageBinding;
import bindings.FragmentQuestionnaireImageCameraBinding;
import bindings.FragmentQuestionnaireImageCameraDialogBinding;
import bindings.FragmentQuestionnaireImageConfirmBinding;
import bindings.FragmentQuestionnaireImageInstructionBinding;
import bindings.FragmentQuestionnaireInputBinding;
import bindings.FragmentQuestionnaireMedicalBinding;
import bindings.FragmentQuestionnairePersonalInfoBinding;
import bindings.FragmentQuestionnaireResultBinding;
import bindings.FragmentQuestionnaireSurveyBinding;
import bindings.FragmentRegistrationBinding;
import bindings.FragmentReservationDatesBinding2;
import bindings.FragmentReservationOrderBinding;
import bindings.FragmentReservationOrderBatchBinding;
import bindings.FragmentReservationOrderPaymentBinding2;
import bindings.FragmentReservationOrderablePickerBinding2;
import bindings.FragmentReservationSpaceBinding;
import bindings.FragmentReservationSpaceOrderBatchBinding;
import bindings.FragmentReservationSpaceOrderCompleteBinding;
import bindings.FragmentReservationWalkthroughBinding;
import bindings.FragmentReservationsBinding;
import bindings.FragmentSettingsBinding;
import bindings.FragmentSigninBinding2;
import bindings.FragmentSpecialNewsDetailBinding;
import bindings.FragmentSpotCategoriesBinding;
import bindings.FragmentSpotDetailBinding;
import bindings.FragmentSpotsBinding;
import bindings.FragmentTicketDetailBinding;
import bindings.FragmentTicketPickerBinding;
import bindings.FragmentTicketRegistrationBinding;
import bindings.FragmentTicketRegistrationAuthBinding;
import bindings.FragmentTicketRegistrationDialogBinding;
import bindings.FragmentTicketRegistrationTicketsBinding;
import bindings.FragmentTicketReservationOrdersBinding;
import bindings.FragmentTicketTransferBinding;
import bindings.FragmentTimetableBinding;
import bindings.FragmentUserAccountBinding;
import bindings.FragmentUserDetailBinding;
import bindings.FragmentUserEditBinding;
import bindings.FragmentUserIdentifierBinding;
import bindings.FragmentUserListBinding2;
import bindings.FragmentUserVerificationBinding;
import bindings.FragmentUserVerificationConfirmBinding;
import bindings.FragmentWalkthroughBinding;
import bindings.HomeBannersBinding;
import bindings.HomeCongestionBinding;
import bindings.HomeHeadlineBinding;
import bindings.HomeMediaBinding;
import bindings.HomeMenuItemBinding;
import bindings.HomeMerchBinding;
import bindings.HomeNewsBinding;
import bindings.HomeNewsItemBinding;
import bindings.HomeNoticeBoardBinding;
import bindings.HomeSocialBannersBinding;
import bindings.HomeSponsorBannersBinding;
import bindings.IdTicketBinding;
import bindings.IdTicketHeaderBinding;
import bindings.IdTicketSectionHeaderBinding;
import bindings.IntroductionItemBinding2;
import bindings.LineupHeaderBinding;
import bindings.LineupItemBinding;
import bindings.LineupItemCarouselItemBinding;
import bindings.LineupItemMultiLineBinding;
import bindings.LineupRecommendedArtistsBinding;
import bindings.MapFeaturedSpotCategoryMenuItemBinding;
import bindings.MapSpotCategoryCellBinding;
import bindings.MapSpotCellBinding;
import bindings.MediaListItemBinding;
import bindings.MerchOrderCarouselBannerBinding2;
import bindings.MerchOrderCarouselItemBinding2;
import bindings.MerchOrderHeaderBinding;
import bindings.MerchOrderItemCellBinding;
import bindings.MerchOrderItemSectionBinding;
import bindings.MerchOrderSpaceBinding;
import bindings.MerchOrderTotalPriceBinding;
import bindings.MerchOrderableCellBinding;
import bindings.MerchOrderableSpaceBinding;
import bindings.MerchOrderableVariationSectionBinding;
import bindings.MerchesItemBinding2;
import bindings.MerchesMerchOrdersBinding2;
import bindings.MyPageDateBinding;
import bindings.MyPageDescriptionBinding;
import bindings.MyPageDividerBinding;
import bindings.MyPageHeaderBinding;
import bindings.MyPageTicketBinding;
import bindings.NewsListItemBinding;
import bindings.NoticeBoardCongestionBinding;
import bindings.NoticeBoardNewsBinding;
import bindings.NoticeBoardNoticeItemBinding;
import bindings.NoticeBoardSectionHeaderBinding;
import bindings.NotificationListItemBinding;
import bindings.PartyDetailFooterBinding;
import bindings.PartyDetailHeaderBinding;
import bindings.PartyDetailItemBinding;
import bindings.PartyDetailSectionHeaderBinding;
import bindings.PartyInvitationItemBinding;
import bindings.PassHeaderForSpaceBinding;
import bindings.PassImageBinding;
import bindings.PassMessageBinding;
import bindings.PickupDateCellBinding;
import bindings.PlaylistMakerParameterChoiceBinding;
import bindings.PlaylistMakerParameterChoicesBinding;
import bindings.PlaylistMakerParameterDescriptionBinding;
import bindings.PlaylistMakerParameterServicesBinding;
import bindings.QuestionnaireAgreementItemBinding2;
import bindings.QuestionnaireAnswersButtonBinding;
import bindings.QuestionnaireAnswersResultBinding;
import bindings.QuestionnaireAnswersSectionBinding;
import bindings.QuestionnaireChoiceBinding;
import bindings.QuestionnaireChoicesDialogBinding;
import bindings.QuestionnaireChoicesInlineBinding;
import bindings.QuestionnaireConfirmButtonBinding;
import bindings.QuestionnaireConfirmIdentityBinding;
import bindings.QuestionnaireConfirmNormalBinding;
import bindings.QuestionnaireConfirmTextareaBinding;
import bindings.QuestionnaireConfirmTextfieldBinding;
import bindings.QuestionnaireFooterBinding;
import bindings.QuestionnaireHeaderBinding;
import bindings.QuestionnaireImageConfirmBinding;
import bindings.QuestionnaireImageHeaderBinding;
import bindings.QuestionnaireImageImageBinding;
import bindings.QuestionnaireImageInfoBinding;
import bindings.QuestionnaireItemSelectBinding;
import bindings.QuestionnaireMedicalChoicesBinding;
import bindings.QuestionnaireMedicalHeaderBinding;
import bindings.QuestionnaireMedicalHelperTextBinding;
import bindings.QuestionnaireMedicalTextFieldBinding;
import bindings.QuestionnaireMedicalTitleBinding;
import bindings.QuestionnairePersonalInfoButtonItemBinding;
import bindings.QuestionnairePersonalInfoSectionBinding;
import bindings.QuestionnairePersonalInfoTextfieldItemBinding;
import bindings.QuestionnairePersonalInfoTitleBinding;
import bindings.QuestionnaireTextFieldBinding;
import bindings.QuestionnaireTextareaBinding;
import bindings.ReservationDatesHeaderBinding;
import bindings.ReservationDatesItemBinding;
import bindings.ReservationDetailOrderableBinding;
import bindings.ReservationDetailSectionHeaderBinding;
import bindings.ReservationOrderBatchFooterBinding;
import bindings.ReservationOrderBatchItemBinding;
import bindings.ReservationOrderBatchSectionHeaderBinding;
import bindings.ReservationOrderPaymentFooterBinding;
import bindings.ReservationOrderPaymentHeaderBinding;
import bindings.ReservationOrderPaymentItemBinding;
import bindings.ReservationOrderPaymentSectionHeaderBinding;
import bindings.ReservationSpaceOrderBatchItemBinding;
import bindings.ReservationsCategoryBinding;
import bindings.ReservationsInfoBinding;
import bindings.ReservationsPassBinding;
import bindings.ReservationsReservationBinding;
import bindings.ReservationsSpaceBinding;
import bindings.ReservationsSpacePassBinding;
import bindings.ReservationsTaskBinding;
import bindings.SettingsHeaderBinding2;
import bindings.SettingsItemBinding2;
import bindings.SettingsSwitchItemBinding2;
import bindings.SimplePassBinding2;
import bindings.SimplePassHeaderBinding2;
import bindings.SimpleTicketBinding;
import bindings.SimpleTicketHeaderBinding;
import bindings.TicketBinding;
import bindings.TicketDetailActionButtonsBinding;
import bindings.TicketDetailDateItemBinding;
import bindings.TicketDetailFooterBinding;
import bindings.TicketDetailHeaderBinding;
import bindings.TicketDetailItemBinding;
import bindings.TicketDetailSectionHeaderBinding;
import bindings.TicketHeaderBinding;
import bindings.TicketPickerFooterBinding;
import bindings.TicketPickerHeaderBinding;
import bindings.TicketSectionHeaderBinding;
import bindings.TicketRegistrationTicketsCellBinding;
import bindings.TicketRegistrationTicketsFooterBinding;
import bindings.TicketRegistrationTicketsHeaderBinding;
import bindings.TicketReservationOrdersHeaderBinding;
import bindings.TicketReservationOrdersItemBinding;
import bindings.TicketReservationOrdersNoItemMessageBinding;
import bindings.TicketReservationOrdersSectionHeaderBinding;
import bindings.TimetableStageCellBinding;
import bindings.TimetableViewBinding;
import bindings.UserAccountAccountBinding;
import bindings.UserAccountAccountActionBinding;
import bindings.UserAccountCustomerBinding;
import bindings.UserAccountMerchOrderItemBinding;
import bindings.UserAccountMerchOrderSectionBinding;
import bindings.UserAccountMerchOrderTotalPriceBinding;
import bindings.UserAccountSpaceBinding;
import bindings.UserDetailArtistBinding;
import bindings.UserDetailArtistHeaderBinding;
import bindings.UserDetailEditButtonBinding;
import bindings.UserDetailHeaderBinding;
import bindings.UserEditAccountBinding2;
import bindings.UserEditIdentityBinding2;
import bindings.UserEditImageBinding2;
import bindings.UserEditSpaceBinding;
import bindings.UserEditTextBinding2;
import bindings.UserIdentifierEditButtonBinding;
import bindings.UserIdentifierSectionBinding;
import bindings.UserIdentifierValueBinding;
import bindings.UserListUserProfileBinding2;

import util.MessageFormatter;

import fm.radiocrazy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the androidx DataBinderMapper methods: which binding to build for a layout id, which
 * layout id a tag names, and which other mappers to consult. The class keeps no instance state.
 * Everything it reads comes from the static layoutIds table, so all instances behave alike and
 * share that table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to local indices 1..269
  public static final SparseIntArray layoutIds = new SparseIntArray(266);

  static {
    // The static block runs once, when the class initializes, so the table is full before any
    // instance method can read it. SparseIntArray keeps its keys sorted and finds them by binary
    // search, so the order of these put calls doesn't affect lookups. What matters is that the
    // value paired with each R.layout id equals the case label that builds that layout's binding.
    // For index 1, (1 - 1) / 50 = 0, so it lands in group 0.
    layoutIds.put(R.layout.activity_fespli_main, 1);
    // Indices run from 1 through 269 in order with no gaps, which is what lets getDataBinder find
    // a group by plain division. For index 2, (2 - 1) / 50 = 0.
    layoutIds.put(R.layout.admission_completion_header, 2);
    layoutIds.put(R.layout.admission_completion_image, 3);
    layoutIds.put(R.layout.admission_completion_info, 4);
    layoutIds.put(R.layout.admission_registration_item, 5);
    layoutIds.put(R.layout.area_ticket, 6);
    layoutIds.put(R.layout.artist_detail_description, 7);
    layoutIds.put(R.layout.artist_detail_header, 8);
    layoutIds.put(R.layout.artist_detail_link, 9);
    layoutIds.put(R.layout.artist_detail_related_artists, 10);
    layoutIds.put(R.layout.artist_detail_section_header, 11);
    layoutIds.put(R.layout.artist_detail_timetable, 12);
    layoutIds.put(R.layout.artist_detail_two_column_timetable, 13);
    layoutIds.put(R.layout.artist_detail_video_item, 14);
    layoutIds.put(R.layout.artist_detail_videos, 15);
    layoutIds.put(R.layout.block_pass_header, 16);
    layoutIds.put(R.layout.cart_account, 17);
    layoutIds.put(R.layout.cart_account_action, 18);
    layoutIds.put(R.layout.cart_customer, 19);
    layoutIds.put(R.layout.cart_item, 20);
    layoutIds.put(R.layout.cart_payment, 21);
    layoutIds.put(R.layout.cart_pickup_date, 22);
    layoutIds.put(R.layout.cart_space, 23);
    layoutIds.put(R.layout.cart_total_price, 24);
    layoutIds.put(R.layout.choice_header, 25);
    layoutIds.put(R.layout.choice_item, 26);
    layoutIds.put(R.layout.fragment_admission_completion, 27);
    layoutIds.put(R.layout.fragment_admission_registration, 28);
    layoutIds.put(R.layout.fragment_agreement, 29);
    // The table stores only the number 30. The binding class chosen for this index,
    // FragmentArtistDetailBinding2, is the first whose name differs from the plain layout name,
    // and that mapping lives only in the switch case.
    layoutIds.put(R.layout.fragment_artist_detail, 30);
    layoutIds.put(R.layout.fragment_cart, 31);
    layoutIds.put(R.layout.fragment_choice, 32);
    layoutIds.put(R.layout.fragment_congestions, 33);
    layoutIds.put(R.layout.fragment_customer_info, 34);
    layoutIds.put(R.layout.fragment_email_signin, 35);
    layoutIds.put(R.layout.fragment_federation_signin, 36);
    layoutIds.put(R.layout.fragment_help, 37);
    layoutIds.put(R.layout.fragment_help_list, 38);
    layoutIds.put(R.layout.fragment_home, 39);
    layoutIds.put(R.layout.fragment_image_viewer, 40);
    layoutIds.put(R.layout.fragment_info, 41);
    layoutIds.put(R.layout.fragment_introduction, 42);
    layoutIds.put(R.layout.fragment_lineup, 43);
    layoutIds.put(R.layout.fragment_map, 44);
    layoutIds.put(R.layout.fragment_media_list, 45);
    layoutIds.put(R.layout.fragment_medical_questionnaire, 46);
    layoutIds.put(R.layout.fragment_merch_detail, 47);
    layoutIds.put(R.layout.fragment_merch_order, 48);
    layoutIds.put(R.layout.fragment_merch_orderable_dialog, 49);
    // Index 50 is the last one switched inline in group 0, since (50 - 1) / 50 = 0.
    layoutIds.put(R.layout.fragment_merches, 50);
    // Index 51 starts group 1, since (51 - 1) / 50 = 1. Changing this value would send the lookup
    // to a different switch, so the value here and the case label must change together.
    layoutIds.put(R.layout.fragment_my_page, 51);
    layoutIds.put(R.layout.fragment_my_timetable, 52);
    layoutIds.put(R.layout.fragment_news_detail, 53);
    layoutIds.put(R.layout.fragment_news_list, 54);
    layoutIds.put(R.layout.fragment_notification_list, 55);
    layoutIds.put(R.layout.fragment_order_complete, 56);
    layoutIds.put(R.layout.fragment_party_detail, 57);
    layoutIds.put(R.layout.fragment_party_detail_dialog, 58);
    layoutIds.put(R.layout.fragment_party_invitation, 59);
    layoutIds.put(R.layout.fragment_pass, 60);
    layoutIds.put(R.layout.fragment_pickup_date_content, 61);
    layoutIds.put(R.layout.fragment_pickup_date_dialog, 62);
    layoutIds.put(R.layout.fragment_playlist_maker_result, 63);
    layoutIds.put(R.layout.fragment_questionnaire, 64);
    layoutIds.put(R.layout.fragment_questionnaire_agreement, 65);
    layoutIds.put(R.layout.fragment_questionnaire_answers, 66);
    layoutIds.put(R.layout.fragment_questionnaire_choice_dialog, 67);
    layoutIds.put(R.layout.fragment_questionnaire_confirm, 68);
    layoutIds.put(R.layout.fragment_questionnaire_description, 69);
    layoutIds.put(R.layout.fragment_questionnaire_image, 70);
    layoutIds.put(R.layout.fragment_questionnaire_image_camera, 71);
    layoutIds.put(R.layout.fragment_questionnaire_image_camera_dialog, 72);
    layoutIds.put(R.layout.fragment_questionnaire_image_confirm, 73);
    layoutIds.put(R.layout.fragment_questionnaire_image_instruction, 74);
    layoutIds.put(R.layout.fragment_questionnaire_input, 75);
    layoutIds.put(R.layout.fragment_questionnaire_medical, 76);
    layoutIds.put(R.layout.fragment_questionnaire_personal_info, 77);
    layoutIds.put(R.layout.fragment_questionnaire_result, 78);
    layoutIds.put(R.layout.fragment_questionnaire_survey, 79);
    layoutIds.put(R.layout.fragment_registration, 80);
    layoutIds.put(R.layout.fragment_reservation_dates, 81);
    layoutIds.put(R.layout.fragment_reservation_order, 82);
    layoutIds.put(R.layout.fragment_reservation_order_batch, 83);
    layoutIds.put(R.layout.fragment_reservation_order_payment, 84);
    layoutIds.put(R.layout.fragment_reservation_orderable_picker, 85);
    layoutIds.put(R.layout.fragment_reservation_space, 86);
    layoutIds.put(R.layout.fragment_reservation_space_order_batch, 87);
    layoutIds.put(R.layout.fragment_reservation_space_order_complete, 88);
    layoutIds.put(R.layout.fragment_reservation_walkthrough, 89);
    layoutIds.put(R.layout.fragment_reservations, 90);
    layoutIds.put(R.layout.fragment_settings, 91);
    layoutIds.put(R.layout.fragment_signin, 92);
    layoutIds.put(R.layout.fragment_special_news_detail, 93);
    layoutIds.put(R.layout.fragment_spot_categories, 94);
    layoutIds.put(R.layout.fragment_spot_detail, 95);
    layoutIds.put(R.layout.fragment_spots, 96);
    layoutIds.put(R.layout.fragment_ticket_detail, 97);
    layoutIds.put(R.layout.fragment_ticket_picker, 98);
    layoutIds.put(R.layout.fragment_ticket_registration, 99);
    // Index 100 closes group 1. (100 - 1) / 50 = 1, so it is still handled inline rather than by a
    // helper.
    layoutIds.put(R.layout.fragment_ticket_registration_auth, 100);
    // Index 101 is the first one handed to bindLayouts101To150, because (101 - 1) / 50 = 2.
    layoutIds.put(R.layout.fragment_ticket_registration_dialog, 101);
    layoutIds.put(R.layout.fragment_ticket_registration_tickets, 102);
    layoutIds.put(R.layout.fragment_ticket_reservation_orders, 103);
    layoutIds.put(R.layout.fragment_ticket_transfer, 104);
    layoutIds.put(R.layout.fragment_timetable, 105);
    layoutIds.put(R.layout.fragment_user_account, 106);
    layoutIds.put(R.layout.fragment_user_detail, 107);
    layoutIds.put(R.layout.fragment_user_edit, 108);
    layoutIds.put(R.layout.fragment_user_identifier, 109);
    layoutIds.put(R.layout.fragment_user_list, 110);
    layoutIds.put(R.layout.fragment_user_verification, 111);
    layoutIds.put(R.layout.fragment_user_verification_confirm, 112);
    layoutIds.put(R.layout.fragment_walkthrough, 113);
    layoutIds.put(R.layout.home_banners, 114);
    layoutIds.put(R.layout.home_congestion, 115);
    layoutIds.put(R.layout.home_headline, 116);
    layoutIds.put(R.layout.home_media, 117);
    layoutIds.put(R.layout.home_menu_item, 118);
    layoutIds.put(R.layout.home_merch, 119);
    layoutIds.put(R.layout.home_news, 120);
    layoutIds.put(R.layout.home_news_item, 121);
    layoutIds.put(R.layout.home_notice_board, 122);
    layoutIds.put(R.layout.home_social_banners, 123);
    layoutIds.put(R.layout.home_sponsor_banners, 124);
    layoutIds.put(R.layout.id_ticket, 125);
    layoutIds.put(R.layout.id_ticket_header, 126);
    layoutIds.put(R.layout.id_ticket_section_header, 127);
    layoutIds.put(R.layout.introduction_item, 128);
    layoutIds.put(R.layout.lineup_header, 129);
    layoutIds.put(R.layout.lineup_item, 130);
    layoutIds.put(R.layout.lineup_item_carousel_item, 131);
    layoutIds.put(R.layout.lineup_item_multi_line, 132);
    layoutIds.put(R.layout.lineup_recommended_artists, 133);
    // Index 134 is one of three layouts that the View[] overload of getDataBinder also accepts.
    // The single-view path wraps its view in a one-element array.
    layoutIds.put(R.layout.map_featured_spot_category_menu_item, 134);
    layoutIds.put(R.layout.map_spot_category_cell, 135);
    layoutIds.put(R.layout.map_spot_cell, 136);
    layoutIds.put(R.layout.media_list_item, 137);
    layoutIds.put(R.layout.merch_order_carousel_banner, 138);
    layoutIds.put(R.layout.merch_order_carousel_item, 139);
    layoutIds.put(R.layout.merch_order_header, 140);
    layoutIds.put(R.layout.merch_order_item_cell, 141);
    layoutIds.put(R.layout.merch_order_item_section, 142);
    layoutIds.put(R.layout.merch_order_space, 143);
    layoutIds.put(R.layout.merch_order_total_price, 144);
    layoutIds.put(R.layout.merch_orderable_cell, 145);
    layoutIds.put(R.layout.merch_orderable_space, 146);
    layoutIds.put(R.layout.merch_orderable_variation_section, 147);
    layoutIds.put(R.layout.merches_item, 148);
    layoutIds.put(R.layout.merches_merch_orders, 149);
    // Index 150 is the last one in group 2, since (150 - 1) / 50 = 2.
    layoutIds.put(R.layout.my_page_date, 150);
    // Index 151 opens group 3, which getDataBinder hands to bindLayouts151To200.
    layoutIds.put(R.layout.my_page_description, 151);
    layoutIds.put(R.layout.my_page_divider, 152);
    layoutIds.put(R.layout.my_page_header, 153);
    layoutIds.put(R.layout.my_page_ticket, 154);
    layoutIds.put(R.layout.news_list_item, 155);
    layoutIds.put(R.layout.notice_board_congestion, 156);
    layoutIds.put(R.layout.notice_board_news, 157);
    layoutIds.put(R.layout.notice_board_notice_item, 158);
    layoutIds.put(R.layout.notice_board_section_header, 159);
    layoutIds.put(R.layout.notification_list_item, 160);
    layoutIds.put(R.layout.party_detail_footer, 161);
    layoutIds.put(R.layout.party_detail_header, 162);
    layoutIds.put(R.layout.party_detail_item, 163);
    layoutIds.put(R.layout.party_detail_section_header, 164);
    layoutIds.put(R.layout.party_invitation_item, 165);
    layoutIds.put(R.layout.pass_header_for_space, 166);
    layoutIds.put(R.layout.pass_image, 167);
    layoutIds.put(R.layout.pass_message, 168);
    layoutIds.put(R.layout.pickup_date_cell, 169);
    layoutIds.put(R.layout.playlist_maker_parameter_choice, 170);
    layoutIds.put(R.layout.playlist_maker_parameter_choices, 171);
    layoutIds.put(R.layout.playlist_maker_parameter_description, 172);
    layoutIds.put(R.layout.playlist_maker_parameter_services, 173);
    layoutIds.put(R.layout.questionnaire_agreement_item, 174);
    layoutIds.put(R.layout.questionnaire_answers_button, 175);
    layoutIds.put(R.layout.questionnaire_answers_result, 176);
    layoutIds.put(R.layout.questionnaire_answers_section, 177);
    layoutIds.put(R.layout.questionnaire_choice, 178);
    layoutIds.put(R.layout.questionnaire_choices_dialog, 179);
    layoutIds.put(R.layout.questionnaire_choices_inline, 180);
    layoutIds.put(R.layout.questionnaire_confirm_button, 181);
    layoutIds.put(R.layout.questionnaire_confirm_identity, 182);
    layoutIds.put(R.layout.questionnaire_confirm_normal, 183);
    layoutIds.put(R.layout.questionnaire_confirm_textarea, 184);
    layoutIds.put(R.layout.questionnaire_confirm_textfield, 185);
    layoutIds.put(R.layout.questionnaire_footer, 186);
    layoutIds.put(R.layout.questionnaire_header, 187);
    layoutIds.put(R.layout.questionnaire_image_confirm, 188);
    layoutIds.put(R.layout.questionnaire_image_header, 189);
    layoutIds.put(R.layout.questionnaire_image_image, 190);
    layoutIds.put(R.layout.questionnaire_image_info, 191);
    layoutIds.put(R.layout.questionnaire_item_select, 192);
    layoutIds.put(R.layout.questionnaire_medical_choices, 193);
    layoutIds.put(R.layout.questionnaire_medical_header, 194);
    layoutIds.put(R.layout.questionnaire_medical_helper_text, 195);
    layoutIds.put(R.layout.questionnaire_medical_text_field, 196);
    layoutIds.put(R.layout.questionnaire_medical_title, 197);
    layoutIds.put(R.layout.questionnaire_personal_info_button_item, 198);
    layoutIds.put(R.layout.questionnaire_personal_info_section, 199);
    // Index 200 ends group 3, since (200 - 1) / 50 = 3.
    layoutIds.put(R.layout.questionnaire_personal_info_textfield_item, 200);
    // Index 201 opens group 4, since (201 - 1) / 50 = 4, and that group goes to
    // bindLayouts201To250.
    layoutIds.put(R.layout.questionnaire_personal_info_title, 201);
    layoutIds.put(R.layout.questionnaire_text_field, 202);
    layoutIds.put(R.layout.questionnaire_textarea, 203);
    layoutIds.put(R.layout.reservation_dates_header, 204);
    layoutIds.put(R.layout.reservation_dates_item, 205);
    layoutIds.put(R.layout.reservation_detail_orderable, 206);
    layoutIds.put(R.layout.reservation_detail_section_header, 207);
    layoutIds.put(R.layout.reservation_order_batch_footer, 208);
    layoutIds.put(R.layout.reservation_order_batch_item, 209);
    layoutIds.put(R.layout.reservation_order_batch_section_header, 210);
    layoutIds.put(R.layout.reservation_order_payment_footer, 211);
    layoutIds.put(R.layout.reservation_order_payment_header, 212);
    layoutIds.put(R.layout.reservation_order_payment_item, 213);
    layoutIds.put(R.layout.reservation_order_payment_section_header, 214);
    layoutIds.put(R.layout.reservation_space_order_batch_item, 215);
    layoutIds.put(R.layout.reservations_category, 216);
    layoutIds.put(R.layout.reservations_info, 217);
    layoutIds.put(R.layout.reservations_pass, 218);
    layoutIds.put(R.layout.reservations_reservation, 219);
    layoutIds.put(R.layout.reservations_space, 220);
    layoutIds.put(R.layout.reservations_space_pass, 221);
    layoutIds.put(R.layout.reservations_task, 222);
    layoutIds.put(R.layout.settings_header, 223);
    layoutIds.put(R.layout.settings_item, 224);
    layoutIds.put(R.layout.settings_switch_item, 225);
    layoutIds.put(R.layout.simple_pass, 226);
    layoutIds.put(R.layout.simple_pass_header, 227);
    layoutIds.put(R.layout.simple_ticket, 228);
    layoutIds.put(R.layout.simple_ticket_header, 229);
    layoutIds.put(R.layout.ticket_detail_action_buttons, 230);
    layoutIds.put(R.layout.ticket_detail_date_item, 231);
    layoutIds.put(R.layout.ticket_detail_footer, 232);
    layoutIds.put(R.layout.ticket_detail_header, 233);
    layoutIds.put(R.layout.ticket_detail_item, 234);
    layoutIds.put(R.layout.ticket_detail_section_header, 235);
    layoutIds.put(R.layout.ticket_picker_footer, 236);
    layoutIds.put(R.layout.ticket_picker_header, 237);
    layoutIds.put(R.layout.ticket_registration_tickets_cell, 238);
    layoutIds.put(R.layout.ticket_registration_tickets_footer, 239);
    layoutIds.put(R.layout.ticket_registration_tickets_header, 240);
    layoutIds.put(R.layout.ticket_reservation_orders_header, 241);
    layoutIds.put(R.layout.ticket_reservation_orders_item, 242);
    layoutIds.put(R.layout.ticket_reservation_orders_no_item_message, 243);
    layoutIds.put(R.layout.ticket_reservation_orders_section_header, 244);
    // Indices 245 and 246 are the other two layouts whose bindings take a View[]. Both
    // getDataBinder overloads accept them.
    layoutIds.put(R.layout.timetable_stage_cell, 245);
    layoutIds.put(R.layout.timetable_view, 246);
    layoutIds.put(R.layout.user_account_account, 247);
    layoutIds.put(R.layout.user_account_account_action, 248);
    layoutIds.put(R.layout.user_account_customer, 249);
    layoutIds.put(R.layout.user_account_merch_order_item, 250);
    // Index 251 opens group 5, since (251 - 1) / 50 = 5, and that group is handled by
    // bindLayouts251To266.
    layoutIds.put(R.layout.user_account_merch_order_section, 251);
    layoutIds.put(R.layout.user_account_merch_order_total_price, 252);
    layoutIds.put(R.layout.user_account_space, 253);
    layoutIds.put(R.layout.user_detail_artist, 254);
    layoutIds.put(R.layout.user_detail_artist_header, 255);
    layoutIds.put(R.layout.user_detail_edit_button, 256);
    layoutIds.put(R.layout.user_detail_header, 257);
    layoutIds.put(R.layout.user_edit_account, 258);
    layoutIds.put(R.layout.user_edit_identity, 259);
    layoutIds.put(R.layout.user_edit_image, 260);
    layoutIds.put(R.layout.user_edit_space, 261);
    layoutIds.put(R.layout.user_edit_text, 262);
    layoutIds.put(R.layout.user_identifier_edit_button, 263);
    layoutIds.put(R.layout.user_identifier_section, 264);
    layoutIds.put(R.layout.user_identifier_value, 265);
    // Index 266 is the last index named in the helper method's name. The three entries after it
    // still belong to group 5.
    layoutIds.put(R.layout.user_list_user_profile, 266);
    // The radio_crazy layouts take indices 267 to 269. Their bindings are TicketBinding,
    // TicketHeaderBinding and TicketSectionHeaderBinding, whose names drop the layout's prefix.
    // For 269, (269 - 1) / 50 = 5, so all three are handled by bindLayouts251To266.
    layoutIds.put(R.layout.radio_crazy_ticket, 267);
    layoutIds.put(R.layout.radio_crazy_ticket_header, 268);
    // 269 is the highest index in the table. An entry at 301 or above would compute group 6, for
    // which getDataBinder's group switch has no case, so that layout would come back as null.
    layoutIds.put(R.layout.radio_crazy_ticket_section_header, 269);
  }

  /**
   * Lists one further mapper, the one from the androidx base adapters package, so the data binding
   * runtime consults it as well as this class. The list is sized for exactly that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new list and a new base adapters mapper are created on every call. Nothing is cached on
    // this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout inflated as a single root view. The R.layout id is first
   * converted to its local index through layoutIds, and an id with no entry returns null.
   * Otherwise the root must carry a tag, the index picks a group of 50, and the matching case
   * compares the tag with that layout's expected string before calling the binding constructor.
   * Example: fragment_home reads back 39, (39 - 1) / 50 = 0, so case 39 builds FragmentHomeBinding
   * when the tag is "layout/fragment_home_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and every stored index is at least 1. A
    // result of 0 therefore means the layout is not one of the 269 mapped here.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Checking for > 0 skips the tag read for layouts this class doesn't map. A tagless view from
    // such a layout reaches the null return at the end instead of throwing.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed to the helper methods, so all cases compare against the
      // same object.
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag fails here, before any group is chosen. This is a
      // RuntimeException, not the IllegalArgumentException the cases throw for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Local ids are handled in groups of 50
      final int group = (localizedLayoutId - 1) / 50;
      // Group 0 covers indices 1 to 50: for 50, (50 - 1) / 50 = 0, while 51 gives 1. The switch
      // below has one case for each of those 50 indices.
      if(group == 0) {
        switch(localizedLayoutId) {
          // Each case follows one pattern. The tag must equal the literal for its own layout; a
          // match returns a new binding built from the component and the view, and any other value
          // falls through to the throw.
          case 1: {
            // equals is called on the literal, so a tag of another type, such as an Integer,
            // doesn't match and leads to the throw rather than a ClassCastException.
            if ("layout/activity_fespli_main_0".equals(tag)) {
              // The binding is built directly on the root view it was given, and the component
              // argument is passed through unchanged.
              return new ActivityFespliMainBinding(component, view);
            }
            // The message combines fixed text naming the expected layout with the received tag
            // through MessageFormatter.format. The thrown IllegalArgumentException therefore shows
            // what was actually found on the view.
            throw new IllegalArgumentException(MessageFormatter.format("The tag for activity_fespli_main is invalid. Received: ", tag));
          }
          // Index 2: (2 - 1) / 50 = 0. Only the exact admission_completion_header tag builds the
          // binding.
          case 2: {
            if ("layout/admission_completion_header_0".equals(tag)) {
              return new AdmissionCompletionHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for admission_completion_header is invalid. Received: ", tag));
          }
          // Index 3: (3 - 1) / 50 = 0, so it stays inline. Any other tag throws with a message
          // naming admission_completion_image.
          case 3: {
            if ("layout/admission_completion_image_0".equals(tag)) {
              return new AdmissionCompletionImageBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for admission_completion_image is invalid. Received: ", tag));
          }
          // Index 4: a root tagged for a neighbouring layout, such as admission_completion_image,
          // throws here instead of getting the wrong binding.
          case 4: {
            if ("layout/admission_completion_info_0".equals(tag)) {
              return new AdmissionCompletionInfoBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for admission_completion_info is invalid. Received: ", tag));
          }
          // Index 5, admission_registration_item: the binding is built on an exact match, and any
          // other tag throws IllegalArgumentException.
          case 5: {
            if ("layout/admission_registration_item_0".equals(tag)) {
              return new AdmissionRegistrationItemBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for admission_registration_item is invalid. Received: ", tag));
          }
          // Index 6: area_ticket maps to AreaTicketBinding, and its literal differs from id_ticket
          // at 125, so those two tags can't be mixed up.
          case 6: {
            if ("layout/area_ticket_0".equals(tag)) {
              return new AreaTicketBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for area_ticket is invalid. Received: ", tag));
          }
          // Index 7: the expected tag is the layout name artist_detail_description with "layout/"
          // in front and "_0" after it.
          case 7: {
            if ("layout/artist_detail_description_0".equals(tag)) {
              return new ArtistDetailDescriptionBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_description is invalid. Received: ", tag));
          }
          // Index 8, artist_detail_header: a tag with another suffix, such as "_1", doesn't equal
          // the literal and throws.
          case 8: {
            if ("layout/artist_detail_header_0".equals(tag)) {
              return new ArtistDetailHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_header is invalid. Received: ", tag));
          }
          // Index 9, artist_detail_link: (9 - 1) / 50 = 0.
          case 9: {
            if ("layout/artist_detail_link_0".equals(tag)) {
              return new ArtistDetailLinkBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_link is invalid. Received: ", tag));
          }
          // Index 10: the whole literal must match, so a tag naming only fragment_artist_detail
          // (index 30) doesn't pass here.
          case 10: {
            if ("layout/artist_detail_related_artists_0".equals(tag)) {
              return new ArtistDetailRelatedArtistsBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_related_artists is invalid. Received: ", tag));
          }
          // Index 11: artist_detail_section_header differs from the other section_header layouts
          // only in its prefix, and the exact comparison keeps them apart.
          case 11: {
            if ("layout/artist_detail_section_header_0".equals(tag)) {
              return new ArtistDetailSectionHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_section_header is invalid. Received: ", tag));
          }
          // Index 12: artist_detail_timetable is kept apart from
          // artist_detail_two_column_timetable at 13 because the full strings are compared.
          case 12: {
            if ("layout/artist_detail_timetable_0".equals(tag)) {
              return new ArtistDetailTimetableBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_timetable is invalid. Received: ", tag));
          }
          // Index 13, artist_detail_two_column_timetable: (13 - 1) / 50 = 0.
          case 13: {
            if ("layout/artist_detail_two_column_timetable_0".equals(tag)) {
              return new ArtistDetailTwoColumnTimetableBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_two_column_timetable is invalid. Received: ", tag));
          }
          // Index 14: artist_detail_video_item has its own index and binding, separate from
          // artist_detail_videos at 15.
          case 14: {
            if ("layout/artist_detail_video_item_0".equals(tag)) {
              return new ArtistDetailVideoItemBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_video_item is invalid. Received: ", tag));
          }
          // Index 15: on a mismatch, the message names artist_detail_videos and includes the tag
          // actually found.
          case 15: {
            if ("layout/artist_detail_videos_0".equals(tag)) {
              return new ArtistDetailVideosBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for artist_detail_videos is invalid. Received: ", tag));
          }
          // Index 16, block_pass_header: (16 - 1) / 50 = 0.
          case 16: {
            if ("layout/block_pass_header_0".equals(tag)) {
              return new BlockPassHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for block_pass_header is invalid. Received: ", tag));
          }
          // Index 17: cart_account is the first of the cart_ layouts at 17 to 24, and each of them
          // has its own case.
          case 17: {
            if ("layout/cart_account_0".equals(tag)) {
              return new CartAccountBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_account is invalid. Received: ", tag));
          }
          // Index 18: a cart_account tag throws here, because the literal cart_account_action is
          // compared as a whole.
          case 18: {
            if ("layout/cart_account_action_0".equals(tag)) {
              return new CartAccountActionBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_account_action is invalid. Received: ", tag));
          }
          // Index 19, cart_customer: (19 - 1) / 50 = 0.
          case 19: {
            if ("layout/cart_customer_0".equals(tag)) {
              return new CartCustomerBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_customer is invalid. Received: ", tag));
          }
          // Index 20, cart_item: its tag literal is distinct from merch_order_item_cell and the
          // other item layouts.
          case 20: {
            if ("layout/cart_item_0".equals(tag)) {
              return new CartItemBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_item is invalid. Received: ", tag));
          }
          // Index 21: CartPaymentBinding is built only when the tag matches exactly.
          case 21: {
            if ("layout/cart_payment_0".equals(tag)) {
              return new CartPaymentBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_payment is invalid. Received: ", tag));
          }
          // Index 22: cart_pickup_date is separate from pickup_date_cell, which is at 169 in group
          // 3.
          case 22: {
            if ("layout/cart_pickup_date_0".equals(tag)) {
              return new CartPickupDateBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_pickup_date is invalid. Received: ", tag));
          }
          // Index 23, cart_space: (23 - 1) / 50 = 0.
          case 23: {
            if ("layout/cart_space_0".equals(tag)) {
              return new CartSpaceBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_space is invalid. Received: ", tag));
          }
          // Index 24: cart_total_price is the last cart_ layout. merch_order_total_price (144) and
          // user_account_merch_order_total_price (252) have their own cases.
          case 24: {
            if ("layout/cart_total_price_0".equals(tag)) {
              return new CartTotalPriceBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for cart_total_price is invalid. Received: ", tag));
          }
          // Index 25, choice_header: (25 - 1) / 50 = 0.
          case 25: {
            if ("layout/choice_header_0".equals(tag)) {
              return new ChoiceHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for choice_header is invalid. Received: ", tag));
          }
          // Index 26: choice_item is a different literal from questionnaire_choice at 178.
          case 26: {
            if ("layout/choice_item_0".equals(tag)) {
              return new ChoiceItemBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for choice_item is invalid. Received: ", tag));
          }
          // Index 27: fragment_admission_completion is the first fragment_ layout. Those layouts
          // run from 27 to 113 and so span groups 0, 1 and 2.
          case 27: {
            if ("layout/fragment_admission_completion_0".equals(tag)) {
              return new FragmentAdmissionCompletionBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_admission_completion is invalid. Received: ", tag));
          }
          // Index 28, fragment_admission_registration: (28 - 1) / 50 = 0.
          case 28: {
            if ("layout/fragment_admission_registration_0".equals(tag)) {
              return new FragmentAdmissionRegistrationBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_admission_registration is invalid. Received: ", tag));
          }
          // Index 29: fragment_agreement is separate from fragment_questionnaire_agreement at 65.
          case 29: {
            if ("layout/fragment_agreement_0".equals(tag)) {
              return new FragmentAgreementBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_agreement is invalid. Received: ", tag));
          }
          // Index 30: the tag and message use the layout name fragment_artist_detail, while the
          // class built is FragmentArtistDetailBinding2.
          case 30: {
            if ("layout/fragment_artist_detail_0".equals(tag)) {
              return new FragmentArtistDetailBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_artist_detail is invalid. Received: ", tag));
          }
          // Index 31, fragment_cart: (31 - 1) / 50 = 0.
          case 31: {
            if ("layout/fragment_cart_0".equals(tag)) {
              return new FragmentCartBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_cart is invalid. Received: ", tag));
          }
          // Index 32, fragment_choice: (32 - 1) / 50 = 0.
          case 32: {
            if ("layout/fragment_choice_0".equals(tag)) {
              return new FragmentChoiceBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_choice is invalid. Received: ", tag));
          }
          // Index 33, fragment_congestions: (33 - 1) / 50 = 0.
          case 33: {
            if ("layout/fragment_congestions_0".equals(tag)) {
              return new FragmentCongestionsBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_congestions is invalid. Received: ", tag));
          }
          // Index 34, fragment_customer_info: (34 - 1) / 50 = 0.
          case 34: {
            if ("layout/fragment_customer_info_0".equals(tag)) {
              return new FragmentCustomerInfoBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_customer_info is invalid. Received: ", tag));
          }
          // Index 35: fragment_email_signin, fragment_federation_signin (36) and fragment_signin
          // (92) each require their own tag.
          case 35: {
            if ("layout/fragment_email_signin_0".equals(tag)) {
              return new FragmentEmailSigninBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_email_signin is invalid. Received: ", tag));
          }
          // Index 36, fragment_federation_signin: (36 - 1) / 50 = 0.
          case 36: {
            if ("layout/fragment_federation_signin_0".equals(tag)) {
              return new FragmentFederationSigninBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_federation_signin is invalid. Received: ", tag));
          }
          // Index 37: fragment_help_list at 38 has a longer literal, so neither tag matches the
          // other's case.
          case 37: {
            if ("layout/fragment_help_0".equals(tag)) {
              return new FragmentHelpBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_help is invalid. Received: ", tag));
          }
          // Index 38, fragment_help_list: (38 - 1) / 50 = 0.
          case 38: {
            if ("layout/fragment_help_list_0".equals(tag)) {
              return new FragmentHelpListBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_help_list is invalid. Received: ", tag));
          }
          // Index 39: fragment_home gives (39 - 1) / 50 = 0 and is handled inline here.
          case 39: {
            if ("layout/fragment_home_0".equals(tag)) {
              return new FragmentHomeBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_home is invalid. Received: ", tag));
          }
          // Index 40, fragment_image_viewer: (40 - 1) / 50 = 0.
          case 40: {
            if ("layout/fragment_image_viewer_0".equals(tag)) {
              return new FragmentImageViewerBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_image_viewer is invalid. Received: ", tag));
          }
          // Index 41, fragment_info: (41 - 1) / 50 = 0.
          case 41: {
            if ("layout/fragment_info_0".equals(tag)) {
              return new FragmentInfoBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_info is invalid. Received: ", tag));
          }
          // Index 42: the tag uses fragment_introduction, but the class built is
          // FragmentIntroductionBinding2.
          case 42: {
            if ("layout/fragment_introduction_0".equals(tag)) {
              return new FragmentIntroductionBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_introduction is invalid. Received: ", tag));
          }
          // Index 43, fragment_lineup: (43 - 1) / 50 = 0.
          case 43: {
            if ("layout/fragment_lineup_0".equals(tag)) {
              return new FragmentLineupBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_lineup is invalid. Received: ", tag));
          }
          // Index 44, fragment_map: (44 - 1) / 50 = 0.
          case 44: {
            if ("layout/fragment_map_0".equals(tag)) {
              return new FragmentMapBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_map is invalid. Received: ", tag));
          }
          // Index 45, fragment_media_list: (45 - 1) / 50 = 0.
          case 45: {
            if ("layout/fragment_media_list_0".equals(tag)) {
              return new FragmentMediaListBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_media_list is invalid. Received: ", tag));
          }
          // Index 46: fragment_medical_questionnaire is kept apart from
          // fragment_questionnaire_medical at 76 by the exact string comparison.
          case 46: {
            if ("layout/fragment_medical_questionnaire_0".equals(tag)) {
              return new FragmentMedicalQuestionnaireBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_medical_questionnaire is invalid. Received: ", tag));
          }
          // Index 47, fragment_merch_detail: (47 - 1) / 50 = 0.
          case 47: {
            if ("layout/fragment_merch_detail_0".equals(tag)) {
              return new FragmentMerchDetailBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_merch_detail is invalid. Received: ", tag));
          }
          // Index 48, fragment_merch_order: (48 - 1) / 50 = 0.
          case 48: {
            if ("layout/fragment_merch_order_0".equals(tag)) {
              return new FragmentMerchOrderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_merch_order is invalid. Received: ", tag));
          }
          // Index 49, fragment_merch_orderable_dialog: (49 - 1) / 50 = 0.
          case 49: {
            if ("layout/fragment_merch_orderable_dialog_0".equals(tag)) {
              return new FragmentMerchOrderableDialogBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_merch_orderable_dialog is invalid. Received: ", tag));
          }
          // Index 50 is the last inline case in group 0: (50 - 1) / 50 = 0. The layout
          // fragment_merches builds FragmentMerchesBinding2.
          case 50: {
            if ("layout/fragment_merches_0".equals(tag)) {
              return new FragmentMerchesBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_merches is invalid. Received: ", tag));
          }
        }
        return null;
      }
      // Group 1 covers 51 to 100, since (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1. Like group 0, it
      // is switched inline.
      if(group == 1) {
        switch(localizedLayoutId) {
          // Index 51, fragment_my_page: (51 - 1) / 50 = 1. The tag is compared in the same way as
          // in group 0.
          case 51: {
            if ("layout/fragment_my_page_0".equals(tag)) {
              return new FragmentMyPageBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_my_page is invalid. Received: ", tag));
          }
          // Index 52, fragment_my_timetable: (52 - 1) / 50 = 1.
          case 52: {
            if ("layout/fragment_my_timetable_0".equals(tag)) {
              return new FragmentMyTimetableBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_my_timetable is invalid. Received: ", tag));
          }
          // Index 53: fragment_news_detail is separate from fragment_special_news_detail at 93.
          case 53: {
            if ("layout/fragment_news_detail_0".equals(tag)) {
              return new FragmentNewsDetailBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_news_detail is invalid. Received: ", tag));
          }
          // Index 54, fragment_news_list: (54 - 1) / 50 = 1.
          case 54: {
            if ("layout/fragment_news_list_0".equals(tag)) {
              return new FragmentNewsListBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_news_list is invalid. Received: ", tag));
          }
          // Index 55, fragment_notification_list: (55 - 1) / 50 = 1.
          case 55: {
            if ("layout/fragment_notification_list_0".equals(tag)) {
              return new FragmentNotificationListBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_notification_list is invalid. Received: ", tag));
          }
          // Index 56, fragment_order_complete: (56 - 1) / 50 = 1.
          case 56: {
            if ("layout/fragment_order_complete_0".equals(tag)) {
              return new FragmentOrderCompleteBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_order_complete is invalid. Received: ", tag));
          }
          // Index 57: the tag uses fragment_party_detail, and the class built is
          // FragmentPartyDetailBinding2.
          case 57: {
            if ("layout/fragment_party_detail_0".equals(tag)) {
              return new FragmentPartyDetailBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_party_detail is invalid. Received: ", tag));
          }
          // Index 58: fragment_party_detail_dialog needs its full literal, so a
          // fragment_party_detail tag throws here.
          case 58: {
            if ("layout/fragment_party_detail_dialog_0".equals(tag)) {
              return new FragmentPartyDetailDialogBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_party_detail_dialog is invalid. Received: ", tag));
          }
          // Index 59, fragment_party_invitation: (59 - 1) / 50 = 1.
          case 59: {
            if ("layout/fragment_party_invitation_0".equals(tag)) {
              return new FragmentPartyInvitationBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_party_invitation is invalid. Received: ", tag));
          }
          // Index 60, fragment_pass: (60 - 1) / 50 = 1.
          case 60: {
            if ("layout/fragment_pass_0".equals(tag)) {
              return new FragmentPassBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_pass is invalid. Received: ", tag));
          }
          // Index 61, fragment_pickup_date_content: (61 - 1) / 50 = 1.
          case 61: {
            if ("layout/fragment_pickup_date_content_0".equals(tag)) {
              return new FragmentPickupDateContentBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_pickup_date_content is invalid. Received: ", tag));
          }
          // Index 62, fragment_pickup_date_dialog: (62 - 1) / 50 = 1.
          case 62: {
            if ("layout/fragment_pickup_date_dialog_0".equals(tag)) {
              return new FragmentPickupDateDialogBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_pickup_date_dialog is invalid. Received: ", tag));
          }
          // Index 63, fragment_playlist_maker_result: (63 - 1) / 50 = 1.
          case 63: {
            if ("layout/fragment_playlist_maker_result_0".equals(tag)) {
              return new FragmentPlaylistMakerResultBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_playlist_maker_result is invalid. Received: ", tag));
          }
          // Index 64: fragment_questionnaire is the shortest of the questionnaire fragment
          // literals, and each longer one at 65 to 79 has its own case.
          case 64: {
            if ("layout/fragment_questionnaire_0".equals(tag)) {
              return new FragmentQuestionnaireBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire is invalid. Received: ", tag));
          }
          // Index 65, fragment_questionnaire_agreement: (65 - 1) / 50 = 1.
          case 65: {
            if ("layout/fragment_questionnaire_agreement_0".equals(tag)) {
              return new FragmentQuestionnaireAgreementBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_agreement is invalid. Received: ", tag));
          }
          // Index 66, fragment_questionnaire_answers: (66 - 1) / 50 = 1.
          case 66: {
            if ("layout/fragment_questionnaire_answers_0".equals(tag)) {
              return new FragmentQuestionnaireAnswersBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_answers is invalid. Received: ", tag));
          }
          // Index 67, fragment_questionnaire_choice_dialog: (67 - 1) / 50 = 1.
          case 67: {
            if ("layout/fragment_questionnaire_choice_dialog_0".equals(tag)) {
              return new FragmentQuestionnaireChoiceDialogBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_choice_dialog is invalid. Received: ", tag));
          }
          // Index 68, fragment_questionnaire_confirm: (68 - 1) / 50 = 1.
          case 68: {
            if ("layout/fragment_questionnaire_confirm_0".equals(tag)) {
              return new FragmentQuestionnaireConfirmBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_confirm is invalid. Received: ", tag));
          }
          // Index 69, fragment_questionnaire_description: (69 - 1) / 50 = 1.
          case 69: {
            if ("layout/fragment_questionnaire_description_0".equals(tag)) {
              return new FragmentQuestionnaireDescriptionBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_description is invalid. Received: ", tag));
          }
          // Index 70: fragment_questionnaire_image is separate from its camera, confirm and
          // instruction variants at 71 to 74.
          case 70: {
            if ("layout/fragment_questionnaire_image_0".equals(tag)) {
              return new FragmentQuestionnaireImageBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_image is invalid. Received: ", tag));
          }
          // Index 71, fragment_questionnaire_image_camera: (71 - 1) / 50 = 1.
          case 71: {
            if ("layout/fragment_questionnaire_image_camera_0".equals(tag)) {
              return new FragmentQuestionnaireImageCameraBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_image_camera is invalid. Received: ", tag));
          }
          // Index 72, fragment_questionnaire_image_camera_dialog: (72 - 1) / 50 = 1.
          case 72: {
            if ("layout/fragment_questionnaire_image_camera_dialog_0".equals(tag)) {
              return new FragmentQuestionnaireImageCameraDialogBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_image_camera_dialog is invalid. Received: ", tag));
          }
          // Index 73, fragment_questionnaire_image_confirm: (73 - 1) / 50 = 1.
          case 73: {
            if ("layout/fragment_questionnaire_image_confirm_0".equals(tag)) {
              return new FragmentQuestionnaireImageConfirmBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_image_confirm is invalid. Received: ", tag));
          }
          // Index 74, fragment_questionnaire_image_instruction: (74 - 1) / 50 = 1.
          case 74: {
            if ("layout/fragment_questionnaire_image_instruction_0".equals(tag)) {
              return new FragmentQuestionnaireImageInstructionBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_image_instruction is invalid. Received: ", tag));
          }
          // Index 75, fragment_questionnaire_input: (75 - 1) / 50 = 1.
          case 75: {
            if ("layout/fragment_questionnaire_input_0".equals(tag)) {
              return new FragmentQuestionnaireInputBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_input is invalid. Received: ", tag));
          }
          // Index 76, fragment_questionnaire_medical: (76 - 1) / 50 = 1.
          case 76: {
            if ("layout/fragment_questionnaire_medical_0".equals(tag)) {
              return new FragmentQuestionnaireMedicalBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_medical is invalid. Received: ", tag));
          }
          // Index 77, fragment_questionnaire_personal_info: (77 - 1) / 50 = 1.
          case 77: {
            if ("layout/fragment_questionnaire_personal_info_0".equals(tag)) {
              return new FragmentQuestionnairePersonalInfoBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_personal_info is invalid. Received: ", tag));
          }
          // Index 78, fragment_questionnaire_result: (78 - 1) / 50 = 1.
          case 78: {
            if ("layout/fragment_questionnaire_result_0".equals(tag)) {
              return new FragmentQuestionnaireResultBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_result is invalid. Received: ", tag));
          }
          // Index 79, fragment_questionnaire_survey: (79 - 1) / 50 = 1.
          case 79: {
            if ("layout/fragment_questionnaire_survey_0".equals(tag)) {
              return new FragmentQuestionnaireSurveyBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_questionnaire_survey is invalid. Received: ", tag));
          }
          // Index 80, fragment_registration: (80 - 1) / 50 = 1.
          case 80: {
            if ("layout/fragment_registration_0".equals(tag)) {
              return new FragmentRegistrationBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_registration is invalid. Received: ", tag));
          }
          // Index 81: the tag uses fragment_reservation_dates, and the class built is
          // FragmentReservationDatesBinding2.
          case 81: {
            if ("layout/fragment_reservation_dates_0".equals(tag)) {
              return new FragmentReservationDatesBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_dates is invalid. Received: ", tag));
          }
          // Index 82: fragment_reservation_order is followed by longer literals at 83 to 85, and
          // each of those throws if used here.
          case 82: {
            if ("layout/fragment_reservation_order_0".equals(tag)) {
              return new FragmentReservationOrderBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_order is invalid. Received: ", tag));
          }
          // Index 83, fragment_reservation_order_batch: (83 - 1) / 50 = 1.
          case 83: {
            if ("layout/fragment_reservation_order_batch_0".equals(tag)) {
              return new FragmentReservationOrderBatchBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_order_batch is invalid. Received: ", tag));
          }
          // Index 84: the class built is FragmentReservationOrderPaymentBinding2.
          case 84: {
            if ("layout/fragment_reservation_order_payment_0".equals(tag)) {
              return new FragmentReservationOrderPaymentBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_order_payment is invalid. Received: ", tag));
          }
          // Index 85: the class built is FragmentReservationOrderablePickerBinding2.
          case 85: {
            if ("layout/fragment_reservation_orderable_picker_0".equals(tag)) {
              return new FragmentReservationOrderablePickerBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_orderable_picker is invalid. Received: ", tag));
          }
          // Index 86, fragment_reservation_space: (86 - 1) / 50 = 1.
          case 86: {
            if ("layout/fragment_reservation_space_0".equals(tag)) {
              return new FragmentReservationSpaceBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_space is invalid. Received: ", tag));
          }
          // Index 87, fragment_reservation_space_order_batch: (87 - 1) / 50 = 1.
          case 87: {
            if ("layout/fragment_reservation_space_order_batch_0".equals(tag)) {
              return new FragmentReservationSpaceOrderBatchBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_space_order_batch is invalid. Received: ", tag));
          }
          // Index 88, fragment_reservation_space_order_complete: (88 - 1) / 50 = 1.
          case 88: {
            if ("layout/fragment_reservation_space_order_complete_0".equals(tag)) {
              return new FragmentReservationSpaceOrderCompleteBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_space_order_complete is invalid. Received: ", tag));
          }
          // Index 89: fragment_reservation_walkthrough is separate from fragment_walkthrough at
          // 113.
          case 89: {
            if ("layout/fragment_reservation_walkthrough_0".equals(tag)) {
              return new FragmentReservationWalkthroughBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservation_walkthrough is invalid. Received: ", tag));
          }
          // Index 90, fragment_reservations: (90 - 1) / 50 = 1.
          case 90: {
            if ("layout/fragment_reservations_0".equals(tag)) {
              return new FragmentReservationsBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_reservations is invalid. Received: ", tag));
          }
          // Index 91, fragment_settings: (91 - 1) / 50 = 1.
          case 91: {
            if ("layout/fragment_settings_0".equals(tag)) {
              return new FragmentSettingsBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_settings is invalid. Received: ", tag));
          }
          // Index 92: the tag uses fragment_signin, and the class built is FragmentSigninBinding2.
          case 92: {
            if ("layout/fragment_signin_0".equals(tag)) {
              return new FragmentSigninBinding2(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_signin is invalid. Received: ", tag));
          }
          // Index 93, fragment_special_news_detail: (93 - 1) / 50 = 1.
          case 93: {
            if ("layout/fragment_special_news_detail_0".equals(tag)) {
              return new FragmentSpecialNewsDetailBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_special_news_detail is invalid. Received: ", tag));
          }
          // Index 94, fragment_spot_categories: (94 - 1) / 50 = 1.
          case 94: {
            if ("layout/fragment_spot_categories_0".equals(tag)) {
              return new FragmentSpotCategoriesBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_spot_categories is invalid. Received: ", tag));
          }
          // Index 95, fragment_spot_detail: (95 - 1) / 50 = 1.
          case 95: {
            if ("layout/fragment_spot_detail_0".equals(tag)) {
              return new FragmentSpotDetailBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_spot_detail is invalid. Received: ", tag));
          }
          // Index 96, fragment_spots: (96 - 1) / 50 = 1.
          case 96: {
            if ("layout/fragment_spots_0".equals(tag)) {
              return new FragmentSpotsBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_spots is invalid. Received: ", tag));
          }
          // Index 97, fragment_ticket_detail: (97 - 1) / 50 = 1.
          case 97: {
            if ("layout/fragment_ticket_detail_0".equals(tag)) {
              return new FragmentTicketDetailBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_detail is invalid. Received: ", tag));
          }
          // Index 98, fragment_ticket_picker: (98 - 1) / 50 = 1.
          case 98: {
            if ("layout/fragment_ticket_picker_0".equals(tag)) {
              return new FragmentTicketPickerBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_picker is invalid. Received: ", tag));
          }
          // Index 99: fragment_ticket_registration has related layouts split across groups. The
          // _auth form at 100 stays here, while _dialog and _tickets at 101 and 102 go to group 2.
          case 99: {
            if ("layout/fragment_ticket_registration_0".equals(tag)) {
              return new FragmentTicketRegistrationBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_registration is invalid. Received: ", tag));
          }
          // Index 100 is the last inline case, since (100 - 1) / 50 = 1.
          case 100: {
            if ("layout/fragment_ticket_registration_auth_0".equals(tag)) {
              return new FragmentTicketRegistrationAuthBinding(component, view);
            }
            throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_registration_auth is invalid. Received: ", tag));
          }
        }
        return null;
      }
      // Groups 2 to 5 each delegate to one helper per range of 50: group 2 covers 101..150 and
      // group 5 covers 251..269. The highest index in layoutIds is 269, so no group above 5 can
      // come from the table.
      switch(group) {
        // For index 137 (media_list_item), (137 - 1) / 50 = 2, so this branch passes it, together
        // with the tag already read, to bindLayouts101To150.
        case 2: {
          return bindLayouts101To150(component, view, localizedLayoutId, tag);
        }
        // For index 178 (questionnaire_choice), (178 - 1) / 50 = 3.
        case 3: {
          return bindLayouts151To200(component, view, localizedLayoutId, tag);
        }
        // For index 230 (ticket_detail_action_buttons), (230 - 1) / 50 = 4.
        case 4: {
          return bindLayouts201To250(component, view, localizedLayoutId, tag);
        }
        // For index 267 (radio_crazy_ticket), (267 - 1) / 50 = 5, so it takes this branch even
        // though the helper's name ends at 266.
        case 5: {
          return bindLayouts251To266(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for a layout id that layoutIds doesn't hold. No tag is read or checked in that case.
    return null;
  }

  /**
   * Builds the binding for a layout given as an array of root views. Only indices 134, 245 and 246
   * have cases here, and their bindings are constructed from the whole array. Any other mapped
   * layout, such as fragment_home at 39, falls through to null, even though the single-view
   * overload would bind it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view overload: an id missing from the table reads
    // back as 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on views[1] and after are not checked.
      final Object tag = views[0].getTag();
      // A null tag throws the same RuntimeException as in the single-view path.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no grouping here; the three cases are switched directly by index.
      switch(localizedLayoutId) {
        // Index 134 uses the same tag rule as single-view case 134, but the binding receives the
        // caller's array, which may hold more than one view.
        case 134: {
          if ("layout/map_featured_spot_category_menu_item_0".equals(tag)) {
            // The array is passed as given. The single-view path builds the same class from a
            // one-element array.
            return new MapFeaturedSpotCategoryMenuItemBinding(component, views);
          }
          throw new IllegalArgumentException(MessageFormatter.format("The tag for map_featured_spot_category_menu_item is invalid. Received: ", tag));
        }
        // Index 245, timetable_stage_cell: the same literal as in bindLayouts201To250, with the
        // caller's array passed through.
        case 245: {
          if ("layout/timetable_stage_cell_0".equals(tag)) {
            return new TimetableStageCellBinding(component, views);
          }
          throw new IllegalArgumentException(MessageFormatter.format("The tag for timetable_stage_cell is invalid. Received: ", tag));
        }
        // Index 246, timetable_view: the same literal as in bindLayouts201To250, with the caller's
        // array passed through.
        case 246: {
          if ("layout/timetable_view_0".equals(tag)) {
            return new TimetableViewBinding(component, views);
          }
          throw new IllegalArgumentException(MessageFormatter.format("The tag for timetable_view is invalid. Received: ", tag));
        }
      }
    }
    // Reached for an id missing from layoutIds and for any mapped index other than 134, 245 and
    // 246.
    return null;
  }

  /**
   * Handles group 2, indices 101 to 150, for the single-view getDataBinder after it has read a
   * non-null tag. It repeats the inline pattern: compare the tag with the layout's literal, build
   * the binding on a match, and otherwise throw IllegalArgumentException. If called directly with
   * a null tag, it also throws IllegalArgumentException, because the literal's equals(null) is
   * false.
   */
  public final ViewDataBinding bindLayouts101To150(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      // Index 101: (101 - 1) / 50 = 2 is the lowest index that reaches this method.
      case 101: {
        if ("layout/fragment_ticket_registration_dialog_0".equals(tag)) {
          return new FragmentTicketRegistrationDialogBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_registration_dialog is invalid. Received: ", tag));
      }
      // Index 102, fragment_ticket_registration_tickets: (102 - 1) / 50 = 2.
      case 102: {
        if ("layout/fragment_ticket_registration_tickets_0".equals(tag)) {
          return new FragmentTicketRegistrationTicketsBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_registration_tickets is invalid. Received: ", tag));
      }
      // Index 103, fragment_ticket_reservation_orders: (103 - 1) / 50 = 2.
      case 103: {
        if ("layout/fragment_ticket_reservation_orders_0".equals(tag)) {
          return new FragmentTicketReservationOrdersBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_reservation_orders is invalid. Received: ", tag));
      }
      // Index 104, fragment_ticket_transfer: (104 - 1) / 50 = 2.
      case 104: {
        if ("layout/fragment_ticket_transfer_0".equals(tag)) {
          return new FragmentTicketTransferBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_ticket_transfer is invalid. Received: ", tag));
      }
      // Index 105: fragment_timetable is separate from fragment_my_timetable at 52 and from
      // timetable_view at 246.
      case 105: {
        if ("layout/fragment_timetable_0".equals(tag)) {
          return new FragmentTimetableBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_timetable is invalid. Received: ", tag));
      }
      // Index 106, fragment_user_account: (106 - 1) / 50 = 2.
      case 106: {
        if ("layout/fragment_user_account_0".equals(tag)) {
          return new FragmentUserAccountBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_account is invalid. Received: ", tag));
      }
      // Index 107, fragment_user_detail: (107 - 1) / 50 = 2.
      case 107: {
        if ("layout/fragment_user_detail_0".equals(tag)) {
          return new FragmentUserDetailBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_detail is invalid. Received: ", tag));
      }
      // Index 108, fragment_user_edit: (108 - 1) / 50 = 2.
      case 108: {
        if ("layout/fragment_user_edit_0".equals(tag)) {
          return new FragmentUserEditBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_edit is invalid. Received: ", tag));
      }
      // Index 109, fragment_user_identifier: (109 - 1) / 50 = 2.
      case 109: {
        if ("layout/fragment_user_identifier_0".equals(tag)) {
          return new FragmentUserIdentifierBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_identifier is invalid. Received: ", tag));
      }
      // Index 110: the tag uses fragment_user_list, and the class built is
      // FragmentUserListBinding2.
      case 110: {
        if ("layout/fragment_user_list_0".equals(tag)) {
          return new FragmentUserListBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_list is invalid. Received: ", tag));
      }
      // Index 111: fragment_user_verification is separate from the _confirm form at 112.
      case 111: {
        if ("layout/fragment_user_verification_0".equals(tag)) {
          return new FragmentUserVerificationBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_verification is invalid. Received: ", tag));
      }
      // Index 112, fragment_user_verification_confirm: (112 - 1) / 50 = 2.
      case 112: {
        if ("layout/fragment_user_verification_confirm_0".equals(tag)) {
          return new FragmentUserVerificationConfirmBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_user_verification_confirm is invalid. Received: ", tag));
      }
      // Index 113: fragment_walkthrough is the last fragment_ layout in the table.
      case 113: {
        if ("layout/fragment_walkthrough_0".equals(tag)) {
          return new FragmentWalkthroughBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for fragment_walkthrough is invalid. Received: ", tag));
      }
      // Index 114: home_banners is the first of the home_ layouts at 114 to 124.
      case 114: {
        if ("layout/home_banners_0".equals(tag)) {
          return new HomeBannersBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_banners is invalid. Received: ", tag));
      }
      // Index 115, home_congestion: (115 - 1) / 50 = 2.
      case 115: {
        if ("layout/home_congestion_0".equals(tag)) {
          return new HomeCongestionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_congestion is invalid. Received: ", tag));
      }
      // Index 116, home_headline: (116 - 1) / 50 = 2.
      case 116: {
        if ("layout/home_headline_0".equals(tag)) {
          return new HomeHeadlineBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_headline is invalid. Received: ", tag));
      }
      // Index 117, home_media: (117 - 1) / 50 = 2.
      case 117: {
        if ("layout/home_media_0".equals(tag)) {
          return new HomeMediaBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_media is invalid. Received: ", tag));
      }
      // Index 118, home_menu_item: (118 - 1) / 50 = 2.
      case 118: {
        if ("layout/home_menu_item_0".equals(tag)) {
          return new HomeMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_menu_item is invalid. Received: ", tag));
      }
      // Index 119, home_merch: (119 - 1) / 50 = 2.
      case 119: {
        if ("layout/home_merch_0".equals(tag)) {
          return new HomeMerchBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_merch is invalid. Received: ", tag));
      }
      // Index 120: home_news is separate from home_news_item at 121 because the literals are
      // compared whole.
      case 120: {
        if ("layout/home_news_0".equals(tag)) {
          return new HomeNewsBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_news is invalid. Received: ", tag));
      }
      // Index 121, home_news_item: (121 - 1) / 50 = 2.
      case 121: {
        if ("layout/home_news_item_0".equals(tag)) {
          return new HomeNewsItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_news_item is invalid. Received: ", tag));
      }
      // Index 122, home_notice_board: (122 - 1) / 50 = 2.
      case 122: {
        if ("layout/home_notice_board_0".equals(tag)) {
          return new HomeNoticeBoardBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_notice_board is invalid. Received: ", tag));
      }
      // Index 123, home_social_banners: (123 - 1) / 50 = 2.
      case 123: {
        if ("layout/home_social_banners_0".equals(tag)) {
          return new HomeSocialBannersBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_social_banners is invalid. Received: ", tag));
      }
      // Index 124, home_sponsor_banners: (124 - 1) / 50 = 2.
      case 124: {
        if ("layout/home_sponsor_banners_0".equals(tag)) {
          return new HomeSponsorBannersBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for home_sponsor_banners is invalid. Received: ", tag));
      }
      // Index 125: id_ticket is separate from area_ticket (6), simple_ticket (228) and
      // radio_crazy_ticket (267).
      case 125: {
        if ("layout/id_ticket_0".equals(tag)) {
          return new IdTicketBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for id_ticket is invalid. Received: ", tag));
      }
      // Index 126, id_ticket_header: (126 - 1) / 50 = 2.
      case 126: {
        if ("layout/id_ticket_header_0".equals(tag)) {
          return new IdTicketHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for id_ticket_header is invalid. Received: ", tag));
      }
      // Index 127, id_ticket_section_header: (127 - 1) / 50 = 2.
      case 127: {
        if ("layout/id_ticket_section_header_0".equals(tag)) {
          return new IdTicketSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for id_ticket_section_header is invalid. Received: ", tag));
      }
      // Index 128: the tag uses introduction_item, and the class built is
      // IntroductionItemBinding2.
      case 128: {
        if ("layout/introduction_item_0".equals(tag)) {
          return new IntroductionItemBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for introduction_item is invalid. Received: ", tag));
      }
      // Index 129, lineup_header: (129 - 1) / 50 = 2.
      case 129: {
        if ("layout/lineup_header_0".equals(tag)) {
          return new LineupHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for lineup_header is invalid. Received: ", tag));
      }
      // Index 130: lineup_item is separate from its carousel and multi-line variants at 131 and
      // 132.
      case 130: {
        if ("layout/lineup_item_0".equals(tag)) {
          return new LineupItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for lineup_item is invalid. Received: ", tag));
      }
      // Index 131, lineup_item_carousel_item: (131 - 1) / 50 = 2.
      case 131: {
        if ("layout/lineup_item_carousel_item_0".equals(tag)) {
          return new LineupItemCarouselItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for lineup_item_carousel_item is invalid. Received: ", tag));
      }
      // Index 132, lineup_item_multi_line: (132 - 1) / 50 = 2.
      case 132: {
        if ("layout/lineup_item_multi_line_0".equals(tag)) {
          return new LineupItemMultiLineBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for lineup_item_multi_line is invalid. Received: ", tag));
      }
      // Index 133, lineup_recommended_artists: (133 - 1) / 50 = 2.
      case 133: {
        if ("layout/lineup_recommended_artists_0".equals(tag)) {
          return new LineupRecommendedArtistsBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for lineup_recommended_artists is invalid. Received: ", tag));
      }
      // Index 134 is also handled by the View[] overload of getDataBinder.
      case 134: {
        if ("layout/map_featured_spot_category_menu_item_0".equals(tag)) {
          // MapFeaturedSpotCategoryMenuItemBinding is built from a View[] in both overloads, so
          // here the single root is wrapped in a one-element array.
          return new MapFeaturedSpotCategoryMenuItemBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for map_featured_spot_category_menu_item is invalid. Received: ", tag));
      }
      // Index 135, map_spot_category_cell: (135 - 1) / 50 = 2.
      case 135: {
        if ("layout/map_spot_category_cell_0".equals(tag)) {
          return new MapSpotCategoryCellBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for map_spot_category_cell is invalid. Received: ", tag));
      }
      // Index 136, map_spot_cell: (136 - 1) / 50 = 2.
      case 136: {
        if ("layout/map_spot_cell_0".equals(tag)) {
          return new MapSpotCellBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for map_spot_cell is invalid. Received: ", tag));
      }
      // Index 137, media_list_item: (137 - 1) / 50 = 2.
      case 137: {
        if ("layout/media_list_item_0".equals(tag)) {
          return new MediaListItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for media_list_item is invalid. Received: ", tag));
      }
      // Index 138: the tag uses merch_order_carousel_banner, and the class built is
      // MerchOrderCarouselBannerBinding2.
      case 138: {
        if ("layout/merch_order_carousel_banner_0".equals(tag)) {
          return new MerchOrderCarouselBannerBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_carousel_banner is invalid. Received: ", tag));
      }
      // Index 139: the class built is MerchOrderCarouselItemBinding2.
      case 139: {
        if ("layout/merch_order_carousel_item_0".equals(tag)) {
          return new MerchOrderCarouselItemBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_carousel_item is invalid. Received: ", tag));
      }
      // Index 140: merch_order_header is the first of the merch_order_ layouts at 140 to 144.
      case 140: {
        if ("layout/merch_order_header_0".equals(tag)) {
          return new MerchOrderHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_header is invalid. Received: ", tag));
      }
      // Index 141, merch_order_item_cell: (141 - 1) / 50 = 2.
      case 141: {
        if ("layout/merch_order_item_cell_0".equals(tag)) {
          return new MerchOrderItemCellBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_item_cell is invalid. Received: ", tag));
      }
      // Index 142, merch_order_item_section: (142 - 1) / 50 = 2.
      case 142: {
        if ("layout/merch_order_item_section_0".equals(tag)) {
          return new MerchOrderItemSectionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_item_section is invalid. Received: ", tag));
      }
      // Index 143: merch_order_space is separate from merch_orderable_space at 146.
      case 143: {
        if ("layout/merch_order_space_0".equals(tag)) {
          return new MerchOrderSpaceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_space is invalid. Received: ", tag));
      }
      // Index 144, merch_order_total_price: (144 - 1) / 50 = 2.
      case 144: {
        if ("layout/merch_order_total_price_0".equals(tag)) {
          return new MerchOrderTotalPriceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_order_total_price is invalid. Received: ", tag));
      }
      // Index 145, merch_orderable_cell: (145 - 1) / 50 = 2.
      case 145: {
        if ("layout/merch_orderable_cell_0".equals(tag)) {
          return new MerchOrderableCellBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_orderable_cell is invalid. Received: ", tag));
      }
      // Index 146, merch_orderable_space: (146 - 1) / 50 = 2.
      case 146: {
        if ("layout/merch_orderable_space_0".equals(tag)) {
          return new MerchOrderableSpaceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_orderable_space is invalid. Received: ", tag));
      }
      // Index 147, merch_orderable_variation_section: (147 - 1) / 50 = 2.
      case 147: {
        if ("layout/merch_orderable_variation_section_0".equals(tag)) {
          return new MerchOrderableVariationSectionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merch_orderable_variation_section is invalid. Received: ", tag));
      }
      // Index 148: the tag uses merches_item, and the class built is MerchesItemBinding2.
      case 148: {
        if ("layout/merches_item_0".equals(tag)) {
          return new MerchesItemBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merches_item is invalid. Received: ", tag));
      }
      // Index 149: the class built is MerchesMerchOrdersBinding2.
      case 149: {
        if ("layout/merches_merch_orders_0".equals(tag)) {
          return new MerchesMerchOrdersBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for merches_merch_orders is invalid. Received: ", tag));
      }
      // Index 150 is the highest index in this method, since (150 - 1) / 50 = 2.
      case 150: {
        if ("layout/my_page_date_0".equals(tag)) {
          return new MyPageDateBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for my_page_date is invalid. Received: ", tag));
      }
    }
    // An index outside 101 to 150 ends here with null; getDataBinder calls this method only for
    // group 2.
    return null;
  }

  /**
   * Handles group 3, indices 151 to 200, in the same way as the group 2 helper. A match returns
   * the binding, a wrong tag throws IllegalArgumentException, and an index outside the range
   * returns null.
   */
  public final ViewDataBinding bindLayouts151To200(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      // Index 151: (151 - 1) / 50 = 3 is the lowest index that reaches this method.
      case 151: {
        if ("layout/my_page_description_0".equals(tag)) {
          return new MyPageDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for my_page_description is invalid. Received: ", tag));
      }
      // Index 152, my_page_divider: (152 - 1) / 50 = 3.
      case 152: {
        if ("layout/my_page_divider_0".equals(tag)) {
          return new MyPageDividerBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for my_page_divider is invalid. Received: ", tag));
      }
      // Index 153, my_page_header: (153 - 1) / 50 = 3.
      case 153: {
        if ("layout/my_page_header_0".equals(tag)) {
          return new MyPageHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for my_page_header is invalid. Received: ", tag));
      }
      // Index 154, my_page_ticket: (154 - 1) / 50 = 3.
      case 154: {
        if ("layout/my_page_ticket_0".equals(tag)) {
          return new MyPageTicketBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for my_page_ticket is invalid. Received: ", tag));
      }
      // Index 155: news_list_item is separate from home_news_item at 121.
      case 155: {
        if ("layout/news_list_item_0".equals(tag)) {
          return new NewsListItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for news_list_item is invalid. Received: ", tag));
      }
      // Index 156: notice_board_congestion is separate from home_congestion at 115.
      case 156: {
        if ("layout/notice_board_congestion_0".equals(tag)) {
          return new NoticeBoardCongestionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for notice_board_congestion is invalid. Received: ", tag));
      }
      // Index 157, notice_board_news: (157 - 1) / 50 = 3.
      case 157: {
        if ("layout/notice_board_news_0".equals(tag)) {
          return new NoticeBoardNewsBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for notice_board_news is invalid. Received: ", tag));
      }
      // Index 158, notice_board_notice_item: (158 - 1) / 50 = 3.
      case 158: {
        if ("layout/notice_board_notice_item_0".equals(tag)) {
          return new NoticeBoardNoticeItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for notice_board_notice_item is invalid. Received: ", tag));
      }
      // Index 159, notice_board_section_header: (159 - 1) / 50 = 3.
      case 159: {
        if ("layout/notice_board_section_header_0".equals(tag)) {
          return new NoticeBoardSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for notice_board_section_header is invalid. Received: ", tag));
      }
      // Index 160, notification_list_item: (160 - 1) / 50 = 3.
      case 160: {
        if ("layout/notification_list_item_0".equals(tag)) {
          return new NotificationListItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for notification_list_item is invalid. Received: ", tag));
      }
      // Index 161: party_detail_footer is the first of the party_detail_ layouts at 161 to 164.
      case 161: {
        if ("layout/party_detail_footer_0".equals(tag)) {
          return new PartyDetailFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for party_detail_footer is invalid. Received: ", tag));
      }
      // Index 162, party_detail_header: (162 - 1) / 50 = 3.
      case 162: {
        if ("layout/party_detail_header_0".equals(tag)) {
          return new PartyDetailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for party_detail_header is invalid. Received: ", tag));
      }
      // Index 163, party_detail_item: (163 - 1) / 50 = 3.
      case 163: {
        if ("layout/party_detail_item_0".equals(tag)) {
          return new PartyDetailItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for party_detail_item is invalid. Received: ", tag));
      }
      // Index 164, party_detail_section_header: (164 - 1) / 50 = 3.
      case 164: {
        if ("layout/party_detail_section_header_0".equals(tag)) {
          return new PartyDetailSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for party_detail_section_header is invalid. Received: ", tag));
      }
      // Index 165, party_invitation_item: (165 - 1) / 50 = 3.
      case 165: {
        if ("layout/party_invitation_item_0".equals(tag)) {
          return new PartyInvitationItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for party_invitation_item is invalid. Received: ", tag));
      }
      // Index 166, pass_header_for_space: (166 - 1) / 50 = 3.
      case 166: {
        if ("layout/pass_header_for_space_0".equals(tag)) {
          return new PassHeaderForSpaceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for pass_header_for_space is invalid. Received: ", tag));
      }
      // Index 167, pass_image: (167 - 1) / 50 = 3.
      case 167: {
        if ("layout/pass_image_0".equals(tag)) {
          return new PassImageBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for pass_image is invalid. Received: ", tag));
      }
      // Index 168, pass_message: (168 - 1) / 50 = 3.
      case 168: {
        if ("layout/pass_message_0".equals(tag)) {
          return new PassMessageBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for pass_message is invalid. Received: ", tag));
      }
      // Index 169, pickup_date_cell: (169 - 1) / 50 = 3.
      case 169: {
        if ("layout/pickup_date_cell_0".equals(tag)) {
          return new PickupDateCellBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for pickup_date_cell is invalid. Received: ", tag));
      }
      // Index 170: playlist_maker_parameter_choice is separate from the plural _choices at 171.
      case 170: {
        if ("layout/playlist_maker_parameter_choice_0".equals(tag)) {
          return new PlaylistMakerParameterChoiceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for playlist_maker_parameter_choice is invalid. Received: ", tag));
      }
      // Index 171, playlist_maker_parameter_choices: (171 - 1) / 50 = 3.
      case 171: {
        if ("layout/playlist_maker_parameter_choices_0".equals(tag)) {
          return new PlaylistMakerParameterChoicesBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for playlist_maker_parameter_choices is invalid. Received: ", tag));
      }
      // Index 172, playlist_maker_parameter_description: (172 - 1) / 50 = 3.
      case 172: {
        if ("layout/playlist_maker_parameter_description_0".equals(tag)) {
          return new PlaylistMakerParameterDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for playlist_maker_parameter_description is invalid. Received: ", tag));
      }
      // Index 173, playlist_maker_parameter_services: (173 - 1) / 50 = 3.
      case 173: {
        if ("layout/playlist_maker_parameter_services_0".equals(tag)) {
          return new PlaylistMakerParameterServicesBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for playlist_maker_parameter_services is invalid. Received: ", tag));
      }
      // Index 174: the tag uses questionnaire_agreement_item, and the class built is
      // QuestionnaireAgreementItemBinding2.
      case 174: {
        if ("layout/questionnaire_agreement_item_0".equals(tag)) {
          return new QuestionnaireAgreementItemBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_agreement_item is invalid. Received: ", tag));
      }
      // Index 175, questionnaire_answers_button: (175 - 1) / 50 = 3.
      case 175: {
        if ("layout/questionnaire_answers_button_0".equals(tag)) {
          return new QuestionnaireAnswersButtonBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_answers_button is invalid. Received: ", tag));
      }
      // Index 176, questionnaire_answers_result: (176 - 1) / 50 = 3.
      case 176: {
        if ("layout/questionnaire_answers_result_0".equals(tag)) {
          return new QuestionnaireAnswersResultBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_answers_result is invalid. Received: ", tag));
      }
      // Index 177, questionnaire_answers_section: (177 - 1) / 50 = 3.
      case 177: {
        if ("layout/questionnaire_answers_section_0".equals(tag)) {
          return new QuestionnaireAnswersSectionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_answers_section is invalid. Received: ", tag));
      }
      // Index 178: questionnaire_choice is separate from questionnaire_choices_dialog and
      // questionnaire_choices_inline at 179 and 180.
      case 178: {
        if ("layout/questionnaire_choice_0".equals(tag)) {
          return new QuestionnaireChoiceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_choice is invalid. Received: ", tag));
      }
      // Index 179, questionnaire_choices_dialog: (179 - 1) / 50 = 3.
      case 179: {
        if ("layout/questionnaire_choices_dialog_0".equals(tag)) {
          return new QuestionnaireChoicesDialogBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_choices_dialog is invalid. Received: ", tag));
      }
      // Index 180, questionnaire_choices_inline: (180 - 1) / 50 = 3.
      case 180: {
        if ("layout/questionnaire_choices_inline_0".equals(tag)) {
          return new QuestionnaireChoicesInlineBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_choices_inline is invalid. Received: ", tag));
      }
      // Index 181: questionnaire_confirm_button is the first of the confirm layouts at 181 to 185.
      case 181: {
        if ("layout/questionnaire_confirm_button_0".equals(tag)) {
          return new QuestionnaireConfirmButtonBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_confirm_button is invalid. Received: ", tag));
      }
      // Index 182, questionnaire_confirm_identity: (182 - 1) / 50 = 3.
      case 182: {
        if ("layout/questionnaire_confirm_identity_0".equals(tag)) {
          return new QuestionnaireConfirmIdentityBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_confirm_identity is invalid. Received: ", tag));
      }
      // Index 183, questionnaire_confirm_normal: (183 - 1) / 50 = 3.
      case 183: {
        if ("layout/questionnaire_confirm_normal_0".equals(tag)) {
          return new QuestionnaireConfirmNormalBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_confirm_normal is invalid. Received: ", tag));
      }
      // Index 184, questionnaire_confirm_textarea: (184 - 1) / 50 = 3.
      case 184: {
        if ("layout/questionnaire_confirm_textarea_0".equals(tag)) {
          return new QuestionnaireConfirmTextareaBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_confirm_textarea is invalid. Received: ", tag));
      }
      // Index 185, questionnaire_confirm_textfield: (185 - 1) / 50 = 3.
      case 185: {
        if ("layout/questionnaire_confirm_textfield_0".equals(tag)) {
          return new QuestionnaireConfirmTextfieldBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_confirm_textfield is invalid. Received: ", tag));
      }
      // Index 186, questionnaire_footer: (186 - 1) / 50 = 3.
      case 186: {
        if ("layout/questionnaire_footer_0".equals(tag)) {
          return new QuestionnaireFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_footer is invalid. Received: ", tag));
      }
      // Index 187, questionnaire_header: (187 - 1) / 50 = 3.
      case 187: {
        if ("layout/questionnaire_header_0".equals(tag)) {
          return new QuestionnaireHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_header is invalid. Received: ", tag));
      }
      // Index 188: questionnaire_image_confirm is separate from
      // fragment_questionnaire_image_confirm at 73.
      case 188: {
        if ("layout/questionnaire_image_confirm_0".equals(tag)) {
          return new QuestionnaireImageConfirmBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_image_confirm is invalid. Received: ", tag));
      }
      // Index 189, questionnaire_image_header: (189 - 1) / 50 = 3.
      case 189: {
        if ("layout/questionnaire_image_header_0".equals(tag)) {
          return new QuestionnaireImageHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_image_header is invalid. Received: ", tag));
      }
      // Index 190, questionnaire_image_image: (190 - 1) / 50 = 3.
      case 190: {
        if ("layout/questionnaire_image_image_0".equals(tag)) {
          return new QuestionnaireImageImageBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_image_image is invalid. Received: ", tag));
      }
      // Index 191, questionnaire_image_info: (191 - 1) / 50 = 3.
      case 191: {
        if ("layout/questionnaire_image_info_0".equals(tag)) {
          return new QuestionnaireImageInfoBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_image_info is invalid. Received: ", tag));
      }
      // Index 192, questionnaire_item_select: (192 - 1) / 50 = 3.
      case 192: {
        if ("layout/questionnaire_item_select_0".equals(tag)) {
          return new QuestionnaireItemSelectBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_item_select is invalid. Received: ", tag));
      }
      // Index 193: questionnaire_medical_choices is the first of the medical layouts at 193 to
      // 197.
      case 193: {
        if ("layout/questionnaire_medical_choices_0".equals(tag)) {
          return new QuestionnaireMedicalChoicesBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_medical_choices is invalid. Received: ", tag));
      }
      // Index 194, questionnaire_medical_header: (194 - 1) / 50 = 3.
      case 194: {
        if ("layout/questionnaire_medical_header_0".equals(tag)) {
          return new QuestionnaireMedicalHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_medical_header is invalid. Received: ", tag));
      }
      // Index 195, questionnaire_medical_helper_text: (195 - 1) / 50 = 3.
      case 195: {
        if ("layout/questionnaire_medical_helper_text_0".equals(tag)) {
          return new QuestionnaireMedicalHelperTextBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_medical_helper_text is invalid. Received: ", tag));
      }
      // Index 196: questionnaire_medical_text_field is separate from questionnaire_text_field at
      // 202.
      case 196: {
        if ("layout/questionnaire_medical_text_field_0".equals(tag)) {
          return new QuestionnaireMedicalTextFieldBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_medical_text_field is invalid. Received: ", tag));
      }
      // Index 197, questionnaire_medical_title: (197 - 1) / 50 = 3.
      case 197: {
        if ("layout/questionnaire_medical_title_0".equals(tag)) {
          return new QuestionnaireMedicalTitleBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_medical_title is invalid. Received: ", tag));
      }
      // Index 198, questionnaire_personal_info_button_item: (198 - 1) / 50 = 3.
      case 198: {
        if ("layout/questionnaire_personal_info_button_item_0".equals(tag)) {
          return new QuestionnairePersonalInfoButtonItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_personal_info_button_item is invalid. Received: ", tag));
      }
      // Index 199, questionnaire_personal_info_section: (199 - 1) / 50 = 3.
      case 199: {
        if ("layout/questionnaire_personal_info_section_0".equals(tag)) {
          return new QuestionnairePersonalInfoSectionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_personal_info_section is invalid. Received: ", tag));
      }
      // Index 200 is the highest index in this method, since (200 - 1) / 50 = 3. The related
      // questionnaire_personal_info_title is at 201 in the next group.
      case 200: {
        if ("layout/questionnaire_personal_info_textfield_item_0".equals(tag)) {
          return new QuestionnairePersonalInfoTextfieldItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_personal_info_textfield_item is invalid. Received: ", tag));
      }
    }
    // An index outside 151 to 200 ends here with null; getDataBinder calls this method only for
    // group 3.
    return null;
  }

  /**
   * Handles group 4, indices 201 to 250, with the same tag check. Cases 245 and 246 build bindings
   * whose constructors take a View[].
   */
  public final ViewDataBinding bindLayouts201To250(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      // Index 201: (201 - 1) / 50 = 4 is the lowest index that reaches this method.
      case 201: {
        if ("layout/questionnaire_personal_info_title_0".equals(tag)) {
          return new QuestionnairePersonalInfoTitleBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_personal_info_title is invalid. Received: ", tag));
      }
      // Index 202: questionnaire_text_field is separate from questionnaire_textarea at 203.
      case 202: {
        if ("layout/questionnaire_text_field_0".equals(tag)) {
          return new QuestionnaireTextFieldBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_text_field is invalid. Received: ", tag));
      }
      // Index 203, questionnaire_textarea: (203 - 1) / 50 = 4.
      case 203: {
        if ("layout/questionnaire_textarea_0".equals(tag)) {
          return new QuestionnaireTextareaBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for questionnaire_textarea is invalid. Received: ", tag));
      }
      // Index 204, reservation_dates_header: (204 - 1) / 50 = 4.
      case 204: {
        if ("layout/reservation_dates_header_0".equals(tag)) {
          return new ReservationDatesHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_dates_header is invalid. Received: ", tag));
      }
      // Index 205, reservation_dates_item: (205 - 1) / 50 = 4.
      case 205: {
        if ("layout/reservation_dates_item_0".equals(tag)) {
          return new ReservationDatesItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_dates_item is invalid. Received: ", tag));
      }
      // Index 206, reservation_detail_orderable: (206 - 1) / 50 = 4.
      case 206: {
        if ("layout/reservation_detail_orderable_0".equals(tag)) {
          return new ReservationDetailOrderableBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_detail_orderable is invalid. Received: ", tag));
      }
      // Index 207, reservation_detail_section_header: (207 - 1) / 50 = 4.
      case 207: {
        if ("layout/reservation_detail_section_header_0".equals(tag)) {
          return new ReservationDetailSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_detail_section_header is invalid. Received: ", tag));
      }
      // Index 208, reservation_order_batch_footer: (208 - 1) / 50 = 4.
      case 208: {
        if ("layout/reservation_order_batch_footer_0".equals(tag)) {
          return new ReservationOrderBatchFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_batch_footer is invalid. Received: ", tag));
      }
      // Index 209: reservation_order_batch_item is separate from
      // reservation_space_order_batch_item at 215.
      case 209: {
        if ("layout/reservation_order_batch_item_0".equals(tag)) {
          return new ReservationOrderBatchItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_batch_item is invalid. Received: ", tag));
      }
      // Index 210, reservation_order_batch_section_header: (210 - 1) / 50 = 4.
      case 210: {
        if ("layout/reservation_order_batch_section_header_0".equals(tag)) {
          return new ReservationOrderBatchSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_batch_section_header is invalid. Received: ", tag));
      }
      // Index 211, reservation_order_payment_footer: (211 - 1) / 50 = 4.
      case 211: {
        if ("layout/reservation_order_payment_footer_0".equals(tag)) {
          return new ReservationOrderPaymentFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_payment_footer is invalid. Received: ", tag));
      }
      // Index 212, reservation_order_payment_header: (212 - 1) / 50 = 4.
      case 212: {
        if ("layout/reservation_order_payment_header_0".equals(tag)) {
          return new ReservationOrderPaymentHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_payment_header is invalid. Received: ", tag));
      }
      // Index 213, reservation_order_payment_item: (213 - 1) / 50 = 4.
      case 213: {
        if ("layout/reservation_order_payment_item_0".equals(tag)) {
          return new ReservationOrderPaymentItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_payment_item is invalid. Received: ", tag));
      }
      // Index 214, reservation_order_payment_section_header: (214 - 1) / 50 = 4.
      case 214: {
        if ("layout/reservation_order_payment_section_header_0".equals(tag)) {
          return new ReservationOrderPaymentSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_order_payment_section_header is invalid. Received: ", tag));
      }
      // Index 215, reservation_space_order_batch_item: (215 - 1) / 50 = 4.
      case 215: {
        if ("layout/reservation_space_order_batch_item_0".equals(tag)) {
          return new ReservationSpaceOrderBatchItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservation_space_order_batch_item is invalid. Received: ", tag));
      }
      // Index 216: reservations_category is the first of the reservations_ layouts at 216 to 222.
      case 216: {
        if ("layout/reservations_category_0".equals(tag)) {
          return new ReservationsCategoryBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_category is invalid. Received: ", tag));
      }
      // Index 217, reservations_info: (217 - 1) / 50 = 4.
      case 217: {
        if ("layout/reservations_info_0".equals(tag)) {
          return new ReservationsInfoBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_info is invalid. Received: ", tag));
      }
      // Index 218: reservations_pass is separate from reservations_space_pass at 221.
      case 218: {
        if ("layout/reservations_pass_0".equals(tag)) {
          return new ReservationsPassBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_pass is invalid. Received: ", tag));
      }
      // Index 219, reservations_reservation: (219 - 1) / 50 = 4.
      case 219: {
        if ("layout/reservations_reservation_0".equals(tag)) {
          return new ReservationsReservationBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_reservation is invalid. Received: ", tag));
      }
      // Index 220, reservations_space: (220 - 1) / 50 = 4.
      case 220: {
        if ("layout/reservations_space_0".equals(tag)) {
          return new ReservationsSpaceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_space is invalid. Received: ", tag));
      }
      // Index 221, reservations_space_pass: (221 - 1) / 50 = 4.
      case 221: {
        if ("layout/reservations_space_pass_0".equals(tag)) {
          return new ReservationsSpacePassBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_space_pass is invalid. Received: ", tag));
      }
      // Index 222, reservations_task: (222 - 1) / 50 = 4.
      case 222: {
        if ("layout/reservations_task_0".equals(tag)) {
          return new ReservationsTaskBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for reservations_task is invalid. Received: ", tag));
      }
      // Index 223: the tag uses settings_header, and the class built is SettingsHeaderBinding2.
      case 223: {
        if ("layout/settings_header_0".equals(tag)) {
          return new SettingsHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for settings_header is invalid. Received: ", tag));
      }
      // Index 224: the class built is SettingsItemBinding2.
      case 224: {
        if ("layout/settings_item_0".equals(tag)) {
          return new SettingsItemBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for settings_item is invalid. Received: ", tag));
      }
      // Index 225: the class built is SettingsSwitchItemBinding2.
      case 225: {
        if ("layout/settings_switch_item_0".equals(tag)) {
          return new SettingsSwitchItemBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for settings_switch_item is invalid. Received: ", tag));
      }
      // Index 226: the class built is SimplePassBinding2.
      case 226: {
        if ("layout/simple_pass_0".equals(tag)) {
          return new SimplePassBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for simple_pass is invalid. Received: ", tag));
      }
      // Index 227: the class built is SimplePassHeaderBinding2.
      case 227: {
        if ("layout/simple_pass_header_0".equals(tag)) {
          return new SimplePassHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for simple_pass_header is invalid. Received: ", tag));
      }
      // Index 228: simple_ticket builds SimpleTicketBinding, with no suffix, unlike its
      // simple_pass neighbours.
      case 228: {
        if ("layout/simple_ticket_0".equals(tag)) {
          return new SimpleTicketBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for simple_ticket is invalid. Received: ", tag));
      }
      // Index 229, simple_ticket_header: (229 - 1) / 50 = 4.
      case 229: {
        if ("layout/simple_ticket_header_0".equals(tag)) {
          return new SimpleTicketHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for simple_ticket_header is invalid. Received: ", tag));
      }
      // Index 230: ticket_detail_action_buttons is the first of the ticket_detail_ layouts at 230
      // to 235.
      case 230: {
        if ("layout/ticket_detail_action_buttons_0".equals(tag)) {
          return new TicketDetailActionButtonsBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_detail_action_buttons is invalid. Received: ", tag));
      }
      // Index 231, ticket_detail_date_item: (231 - 1) / 50 = 4.
      case 231: {
        if ("layout/ticket_detail_date_item_0".equals(tag)) {
          return new TicketDetailDateItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_detail_date_item is invalid. Received: ", tag));
      }
      // Index 232, ticket_detail_footer: (232 - 1) / 50 = 4.
      case 232: {
        if ("layout/ticket_detail_footer_0".equals(tag)) {
          return new TicketDetailFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_detail_footer is invalid. Received: ", tag));
      }
      // Index 233, ticket_detail_header: (233 - 1) / 50 = 4.
      case 233: {
        if ("layout/ticket_detail_header_0".equals(tag)) {
          return new TicketDetailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_detail_header is invalid. Received: ", tag));
      }
      // Index 234: ticket_detail_item is separate from ticket_detail_date_item at 231.
      case 234: {
        if ("layout/ticket_detail_item_0".equals(tag)) {
          return new TicketDetailItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_detail_item is invalid. Received: ", tag));
      }
      // Index 235, ticket_detail_section_header: (235 - 1) / 50 = 4.
      case 235: {
        if ("layout/ticket_detail_section_header_0".equals(tag)) {
          return new TicketDetailSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_detail_section_header is invalid. Received: ", tag));
      }
      // Index 236, ticket_picker_footer: (236 - 1) / 50 = 4.
      case 236: {
        if ("layout/ticket_picker_footer_0".equals(tag)) {
          return new TicketPickerFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_picker_footer is invalid. Received: ", tag));
      }
      // Index 237, ticket_picker_header: (237 - 1) / 50 = 4.
      case 237: {
        if ("layout/ticket_picker_header_0".equals(tag)) {
          return new TicketPickerHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_picker_header is invalid. Received: ", tag));
      }
      // Index 238, ticket_registration_tickets_cell: (238 - 1) / 50 = 4.
      case 238: {
        if ("layout/ticket_registration_tickets_cell_0".equals(tag)) {
          return new TicketRegistrationTicketsCellBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_registration_tickets_cell is invalid. Received: ", tag));
      }
      // Index 239, ticket_registration_tickets_footer: (239 - 1) / 50 = 4.
      case 239: {
        if ("layout/ticket_registration_tickets_footer_0".equals(tag)) {
          return new TicketRegistrationTicketsFooterBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_registration_tickets_footer is invalid. Received: ", tag));
      }
      // Index 240, ticket_registration_tickets_header: (240 - 1) / 50 = 4.
      case 240: {
        if ("layout/ticket_registration_tickets_header_0".equals(tag)) {
          return new TicketRegistrationTicketsHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_registration_tickets_header is invalid. Received: ", tag));
      }
      // Index 241, ticket_reservation_orders_header: (241 - 1) / 50 = 4.
      case 241: {
        if ("layout/ticket_reservation_orders_header_0".equals(tag)) {
          return new TicketReservationOrdersHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_reservation_orders_header is invalid. Received: ", tag));
      }
      // Index 242, ticket_reservation_orders_item: (242 - 1) / 50 = 4.
      case 242: {
        if ("layout/ticket_reservation_orders_item_0".equals(tag)) {
          return new TicketReservationOrdersItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_reservation_orders_item is invalid. Received: ", tag));
      }
      // Index 243, ticket_reservation_orders_no_item_message: (243 - 1) / 50 = 4.
      case 243: {
        if ("layout/ticket_reservation_orders_no_item_message_0".equals(tag)) {
          return new TicketReservationOrdersNoItemMessageBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_reservation_orders_no_item_message is invalid. Received: ", tag));
      }
      // Index 244, ticket_reservation_orders_section_header: (244 - 1) / 50 = 4.
      case 244: {
        if ("layout/ticket_reservation_orders_section_header_0".equals(tag)) {
          return new TicketReservationOrdersSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for ticket_reservation_orders_section_header is invalid. Received: ", tag));
      }
      // Index 245 is also handled by the View[] overload of getDataBinder.
      case 245: {
        if ("layout/timetable_stage_cell_0".equals(tag)) {
          // TimetableStageCellBinding takes a View[] in both overloads, so the single root is
          // wrapped in a one-element array.
          return new TimetableStageCellBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for timetable_stage_cell is invalid. Received: ", tag));
      }
      // Index 246 is also handled by the View[] overload of getDataBinder.
      case 246: {
        if ("layout/timetable_view_0".equals(tag)) {
          // TimetableViewBinding is built from a one-element array here, just as in case 245.
          return new TimetableViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for timetable_view is invalid. Received: ", tag));
      }
      // Index 247: user_account_account is separate from user_account_account_action at 248.
      case 247: {
        if ("layout/user_account_account_0".equals(tag)) {
          return new UserAccountAccountBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_account is invalid. Received: ", tag));
      }
      // Index 248, user_account_account_action: (248 - 1) / 50 = 4.
      case 248: {
        if ("layout/user_account_account_action_0".equals(tag)) {
          return new UserAccountAccountActionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_account_action is invalid. Received: ", tag));
      }
      // Index 249, user_account_customer: (249 - 1) / 50 = 4.
      case 249: {
        if ("layout/user_account_customer_0".equals(tag)) {
          return new UserAccountCustomerBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_customer is invalid. Received: ", tag));
      }
      // Index 250 is the highest index in this method, since (250 - 1) / 50 = 4. The related
      // user_account_merch_order_section is at 251 in group 5.
      case 250: {
        if ("layout/user_account_merch_order_item_0".equals(tag)) {
          return new UserAccountMerchOrderItemBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_merch_order_item is invalid. Received: ", tag));
      }
    }
    // An index outside 201 to 250 ends here with null; getDataBinder calls this method only for
    // group 4.
    return null;
  }

  /**
   * Covers indices 251 to 269. Group 5 spans 251..300, but no index above 269 is in layoutIds, so
   * the upper part of the range never occurs.
   */
  public final ViewDataBinding bindLayouts251To266(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    // Cases 251 to 269 follow the same tag check. getDataBinder sends every index with (index - 1)
    // / 50 = 5 here.
    switch(localizedLayoutId) {
      // Index 251: (251 - 1) / 50 = 5 is the lowest index that reaches this method.
      case 251: {
        if ("layout/user_account_merch_order_section_0".equals(tag)) {
          return new UserAccountMerchOrderSectionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_merch_order_section is invalid. Received: ", tag));
      }
      // Index 252, user_account_merch_order_total_price: (252 - 1) / 50 = 5.
      case 252: {
        if ("layout/user_account_merch_order_total_price_0".equals(tag)) {
          return new UserAccountMerchOrderTotalPriceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_merch_order_total_price is invalid. Received: ", tag));
      }
      // Index 253, user_account_space: (253 - 1) / 50 = 5.
      case 253: {
        if ("layout/user_account_space_0".equals(tag)) {
          return new UserAccountSpaceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_account_space is invalid. Received: ", tag));
      }
      // Index 254: user_detail_artist is separate from user_detail_artist_header at 255.
      case 254: {
        if ("layout/user_detail_artist_0".equals(tag)) {
          return new UserDetailArtistBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_detail_artist is invalid. Received: ", tag));
      }
      // Index 255, user_detail_artist_header: (255 - 1) / 50 = 5.
      case 255: {
        if ("layout/user_detail_artist_header_0".equals(tag)) {
          return new UserDetailArtistHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_detail_artist_header is invalid. Received: ", tag));
      }
      // Index 256, user_detail_edit_button: (256 - 1) / 50 = 5.
      case 256: {
        if ("layout/user_detail_edit_button_0".equals(tag)) {
          return new UserDetailEditButtonBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_detail_edit_button is invalid. Received: ", tag));
      }
      // Index 257, user_detail_header: (257 - 1) / 50 = 5.
      case 257: {
        if ("layout/user_detail_header_0".equals(tag)) {
          return new UserDetailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_detail_header is invalid. Received: ", tag));
      }
      // Index 258: the tag uses user_edit_account, and the class built is UserEditAccountBinding2.
      case 258: {
        if ("layout/user_edit_account_0".equals(tag)) {
          return new UserEditAccountBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_edit_account is invalid. Received: ", tag));
      }
      // Index 259: the class built is UserEditIdentityBinding2.
      case 259: {
        if ("layout/user_edit_identity_0".equals(tag)) {
          return new UserEditIdentityBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_edit_identity is invalid. Received: ", tag));
      }
      // Index 260: the class built is UserEditImageBinding2.
      case 260: {
        if ("layout/user_edit_image_0".equals(tag)) {
          return new UserEditImageBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_edit_image is invalid. Received: ", tag));
      }
      // Index 261: user_edit_space builds UserEditSpaceBinding, with no suffix, unlike its
      // user_edit_ neighbours.
      case 261: {
        if ("layout/user_edit_space_0".equals(tag)) {
          return new UserEditSpaceBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_edit_space is invalid. Received: ", tag));
      }
      // Index 262: the class built is UserEditTextBinding2.
      case 262: {
        if ("layout/user_edit_text_0".equals(tag)) {
          return new UserEditTextBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_edit_text is invalid. Received: ", tag));
      }
      // Index 263, user_identifier_edit_button: (263 - 1) / 50 = 5.
      case 263: {
        if ("layout/user_identifier_edit_button_0".equals(tag)) {
          return new UserIdentifierEditButtonBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_identifier_edit_button is invalid. Received: ", tag));
      }
      // Index 264, user_identifier_section: (264 - 1) / 50 = 5.
      case 264: {
        if ("layout/user_identifier_section_0".equals(tag)) {
          return new UserIdentifierSectionBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_identifier_section is invalid. Received: ", tag));
      }
      // Index 265, user_identifier_value: (265 - 1) / 50 = 5.
      case 265: {
        if ("layout/user_identifier_value_0".equals(tag)) {
          return new UserIdentifierValueBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_identifier_value is invalid. Received: ", tag));
      }
      // A layout added after user_list_user_profile takes the next index (267 on), which still
      // falls in group 5 and this method's switch.
      case 266: {
        // UserListUserProfileBinding2 has a suffix the layout name lacks; the tag literal and the
        // message still use the plain name user_list_user_profile.
        if ("layout/user_list_user_profile_0".equals(tag)) {
          return new UserListUserProfileBinding2(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for user_list_user_profile is invalid. Received: ", tag));
      }
      // Index 267: the tag is radio_crazy_ticket's, and the class built is TicketBinding, so the
      // class and layout names differ in more than a suffix.
      case 267: {
        if ("layout/radio_crazy_ticket_0".equals(tag)) {
          return new TicketBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for radio_crazy_ticket is invalid. Received: ", tag));
      }
      // Index 268: radio_crazy_ticket_header builds TicketHeaderBinding, which is separate from
      // simple_ticket_header and id_ticket_header.
      case 268: {
        if ("layout/radio_crazy_ticket_header_0".equals(tag)) {
          return new TicketHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for radio_crazy_ticket_header is invalid. Received: ", tag));
      }
      // Index 269 is the highest index in the table: (269 - 1) / 50 = 5. It builds
      // TicketSectionHeaderBinding.
      case 269: {
        if ("layout/radio_crazy_ticket_section_header_0".equals(tag)) {
          return new TicketSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException(MessageFormatter.format("The tag for radio_crazy_ticket_section_header is invalid. Received: ", tag));
      }
    }
    // An index from 270 to 300 would land here and return null, but none is assigned in layoutIds.
    return null;
  }

  /** The layout id of a root view's tag "layout/<name>_0", or 0 when this mapper doesn't handle it. */
  @Override
  public int getLayoutId(String tag) {
    // Rejects null and any tag not shaped "layout/<name>_0". The shortest accepted string is
    // "layout/_0", nine characters, so the substring below always has a valid range, at worst an
    // empty one.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Only reflection failures are caught here; any other exception from the lookup is not handled
    // by this method.
    try {
      // Strips the 7-character "layout/" prefix and the 2-character "_0" suffix. For
      // "layout/home_news_0", which is 18 characters long, substring(7, 16) is "home_news", and
      // the public field of that name on R.layout supplies the resource id. getInt(null) works
      // because that field is static.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A name that exists on R.layout but has no entry in the table still returns 0, so the
      // method reports only layouts this mapper can bind. home_news maps to 120, so its id is
      // returned.
      return layoutIds.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // A name with no matching field, including the empty name from "layout/_0", raises
      // NoSuchFieldException, which is a ReflectiveOperationException. It returns 0 like any other
      // unknown tag.
      return 0;
    }
  }

  /** No binding here has variables reached through BR ids. */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every localId without any lookup.
    return null;
  }
}

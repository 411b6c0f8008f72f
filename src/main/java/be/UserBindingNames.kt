package be

// The names the user screens import for their layouts' bindings (package bindings).

typealias FragmentPersonalInfoBinding = bindings.FragmentQuestionnairePersonalInfoBinding
typealias SurveyBinding = bindings.FragmentQuestionnaireSurveyBinding

package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968622;
        public static final int contentProviderUri = 2130968841;
        public static final int corpusId = 2130968847;
        public static final int corpusVersion = 2130968848;
        public static final int defaultIntentAction = 2130968854;
        public static final int defaultIntentActivity = 2130968855;
        public static final int defaultIntentData = 2130968856;
        public static final int documentMaxAgeSecs = 2130968868;
        public static final int featureType = 2130968905;
        public static final int indexPrefixes = 2130968956;
        public static final int inputEnabled = 2130968963;
        public static final int noIndex = 2130969076;
        public static final int paramName = 2130969109;
        public static final int paramValue = 2130969110;
        public static final int perAccountTemplate = 2130969116;
        public static final int schemaOrgProperty = 2130969152;
        public static final int schemaOrgType = 2130969153;
        public static final int searchEnabled = 2130969163;
        public static final int searchLabel = 2130969166;
        public static final int sectionContent = 2130969168;
        public static final int sectionFormat = 2130969169;
        public static final int sectionId = 2130969170;
        public static final int sectionType = 2130969171;
        public static final int sectionWeight = 2130969172;
        public static final int semanticallySearchable = 2130969178;
        public static final int settingsDescription = 2130969180;
        public static final int sourceClass = 2130969201;
        public static final int subsectionSeparator = 2130969251;
        public static final int toAddressesSection = 2130969337;
        public static final int trimmable = 2130969348;
        public static final int userInputSection = 2130969366;
        public static final int userInputTag = 2130969367;
        public static final int userInputValue = 2130969368;

        private attr() {
        }
    }

    public static final class id {
        public static final int contact = 2131296558;
        public static final int date = 2131296595;
        public static final int demote_common_words = 2131296598;
        public static final int demote_rfc822_hostnames = 2131296599;
        public static final int email = 2131296623;
        public static final int html = 2131296720;
        public static final int icon_uri = 2131296731;
        public static final int index_entity_types = 2131296788;
        public static final int instant_message = 2131296796;
        public static final int intent_action = 2131296797;
        public static final int intent_activity = 2131296798;
        public static final int intent_data = 2131296799;
        public static final int intent_data_id = 2131296800;
        public static final int intent_extra_data = 2131296801;
        public static final int large_icon_uri = 2131296811;
        public static final int match_global_nicknames = 2131296870;
        public static final int omnibox_title_section = 2131296947;
        public static final int omnibox_url_section = 2131296948;
        public static final int plain = 2131296971;
        public static final int rfc822 = 2131296992;
        public static final int text1 = 2131297121;
        public static final int text2 = 2131297122;
        public static final int thing_proto = 2131297144;
        public static final int url = 2131297299;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] AppDataSearch = new int[0];
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] Corpus = new int[]{2130968841, 2130968847, 2130968848, 2130968868, 2130969116, 2130969153, 2130969178, 2130969348};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int[] FeatureParam = new int[]{2130969109, 2130969110};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = new int[]{2130968622};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int[] GlobalSearchSection = new int[]{2130969168, 2130969171};
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] GlobalSearch = new int[]{2130968854, 2130968855, 2130968856, 2130969163, 2130969166, 2130969180};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] IMECorpus = new int[]{2130968963, 2130969201, 2130969337, 2130969366, 2130969367, 2130969368};
        public static final int SectionFeature_featureType = 0;
        public static final int[] SectionFeature = new int[]{2130968905};
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int[] Section = new int[]{2130968956, 2130969076, 2130969152, 2130969169, 2130969170, 2130969172, 2130969251};

        private styleable() {
        }
    }
}

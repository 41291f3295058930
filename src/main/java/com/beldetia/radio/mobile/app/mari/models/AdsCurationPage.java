package com.beldetia.radio.mobile.app.mari.models;

import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;

/**
 * Curation page entry that represents an ad
 */
public class AdsCurationPage extends CurationPagesMetadata {

    /**
     * Only the id is set; every other metadata field keeps its default.
     */
    public AdsCurationPage(String id) {
        this.setId(id);
    }

}

package com.rsa.rsagroceryshop.models;

import java.util.Objects;

/**
 * One contact or social-media link of the support screen, built from the company settings rather
 * than read as JSON.
 */
public class GetContactUrlList {
    private String SectionTitle;
    private String Url;
    private Integer SequenceNumber;
    private String ImageUrl;

    public GetContactUrlList() {
    }

    public GetContactUrlList(String sectionTitle, String url, int sequenceNumber, String imageUrl) {
        SectionTitle = sectionTitle;
        Url = url;
        SequenceNumber = sequenceNumber;
        ImageUrl = imageUrl;
    }

    public String getSectionTitle() {
        return SectionTitle;
    }

    public String getUrl() {
        return Url;
    }

    public Integer getSequenceNumber() {
        return SequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * Equal when SequenceNumber matches; list lookups use a probe that carries only SequenceNumber.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GetContactUrlList && Objects.equals(SequenceNumber, ((GetContactUrlList) obj).SequenceNumber);
    }
}

// Stand-in for the Crashlytics (Answers) session metadata: the ten values g0 collects.
package com.crashlytics.android.c;

class e0 {

    final String primaryId;
    final String randomId;
    final String secondaryId;
    final Boolean flag;
    final String fontToken;
    final String contextValue;
    final String firstDetail;
    final String secondDetail;
    final String appIdentifier;
    final String appVersion;

    e0(String primaryId, String randomId, String secondaryId, Boolean flag, String fontToken,
       String contextValue, String firstDetail, String secondDetail, String appIdentifier,
       String appVersion) {
        this.primaryId = primaryId;
        this.randomId = randomId;
        this.secondaryId = secondaryId;
        this.flag = flag;
        this.fontToken = fontToken;
        this.contextValue = contextValue;
        this.firstDetail = firstDetail;
        this.secondDetail = secondDetail;
        this.appIdentifier = appIdentifier;
        this.appVersion = appVersion;
    }

}

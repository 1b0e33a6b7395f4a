// Stand-in for the Crashlytics (Answers) transform that AnswersFilesManagerProvider passes to z.
package com.crashlytics.android.c;

class f0 {
}

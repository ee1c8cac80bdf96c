// Stand-in for com.crashlytics.android.answers.Answers (Fabric Answers analytics): a Kit that
// records and sends nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}

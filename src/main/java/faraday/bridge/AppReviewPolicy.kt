/*
 * Answers true only when the package name exactly matches one of a fixed set of names, and false
 * for anything else, including near matches.
 */
package faraday.bridge

fun needsAppReviewCheck(packageName: String): Boolean =
    when (packageName) {
        "com.meihua.villagecity",
        "com.brarato.uuzhihui",
        "com.brarato.gaoxin",
        "com.brarato.jiushi",
        "com.brarato.huchengyu",
        "com.brarato.shanhu",
        "com.brarato.shunyu",
        "com.brarato",
        "com.brarato.dabin",
        "com.brarato.haipu",
        "com.brarato.taiyu",
        "com.brarato.haoxiang",
        "com.brarato.misu",
        "com.brarato.juxiaozhi" ->
            true

        else ->
            false
    }

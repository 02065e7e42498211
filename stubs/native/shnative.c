/*
 * Stand-in for the app's native library behind util.ShNative, which can't be had. It gives a
 * plain one-way digest (SHA-256, hex) of its input through the JVM's MessageDigest; it decodes
 * nothing and holds no strings of the app. init and setup keep no state.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring digest(JNIEnv *env, jstring text) {
    jclass mdClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, mdClass, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject md = (*env)->CallStaticObjectMethod(env, mdClass, getInstance,
            (*env)->NewStringUTF(env, "SHA-256"));
    jclass strClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, strClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jmethodID digestMethod = (*env)->GetMethodID(env, mdClass, "digest", "([B)[B");
    jbyteArray out = (*env)->CallObjectMethod(env, md, digestMethod, bytes);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, out);
    jbyte *raw = (*env)->GetByteArrayElements(env, out, NULL);
    char hex[2 * 64 + 1];
    for (jsize i = 0; i < len && i < 64; i++) {
        sprintf(hex + 2 * i, "%02x", (unsigned char) raw[i]);
    }
    hex[2 * len] = '\0';
    (*env)->ReleaseByteArrayElements(env, out, raw, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT void JNICALL Java_com_talribex_swingers_util_ShNative_a(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT void JNICALL Java_com_talribex_swingers_util_ShNative_b(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jstring JNICALL Java_com_talribex_swingers_util_ShNative_d(JNIEnv *env, jclass cls,
        jstring a, jstring b, jstring c, jstring d) {
    jstring parts[4] = {a, b, c, d};
    char joined[4096] = "";
    for (int i = 0; i < 4; i++) {
        if (parts[i] == NULL) {
            continue;
        }
        const char *utf = (*env)->GetStringUTFChars(env, parts[i], NULL);
        strncat(joined, utf, sizeof(joined) - strlen(joined) - 1);
        (*env)->ReleaseStringUTFChars(env, parts[i], utf);
    }
    return digest(env, (*env)->NewStringUTF(env, joined));
}

JNIEXPORT jstring JNICALL Java_com_talribex_swingers_util_ShNative_e(JNIEnv *env, jclass cls, jstring text) {
    return text == NULL ? NULL : digest(env, text);
}

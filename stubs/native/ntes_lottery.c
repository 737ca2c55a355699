/*
 * Stand-in for the native library libntes_lottery (System.loadLibrary("ntes_lottery")), which can't
 * be had: the two native methods of com.netease.tech.analysis.MobileAnalysis that MobileAnalysis
 * and MobileBench encode their payloads with. Its own plain reversible encoding, keyed by the appid
 * (not the collector's real one): method1 gives the UTF-8 bytes of the text XOR the appid's UTF-8
 * bytes, repeated; method2 is its inverse. An empty or missing appid leaves the bytes as they are.
 */
#include <jni.h>

/* the UTF-8 bytes of a String */
static jbyteArray utf8(JNIEnv *env, jstring s) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    return (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* a copy of data, each byte XOR the appid's bytes, repeated */
static jbyteArray xor_appid(JNIEnv *env, jbyteArray data, jstring appid) {
    jsize n = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyteArray keyArray = appid == NULL ? NULL : utf8(env, appid);
    jsize k = keyArray == NULL ? 0 : (*env)->GetArrayLength(env, keyArray);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (k > 0) {
        jbyte *key = (*env)->GetByteArrayElements(env, keyArray, NULL);
        for (jsize i = 0; i < n; i++) {
            bytes[i] ^= key[i % k];
        }
        (*env)->ReleaseByteArrayElements(env, keyArray, key, JNI_ABORT);
    }
    (*env)->SetByteArrayRegion(env, out, 0, n, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}

/* byte[] method1(String data, String appid) */
JNIEXPORT jbyteArray JNICALL Java_com_netease_tech_analysis_MobileAnalysis_method1(
        JNIEnv *env, jobject self, jstring data, jstring appid) {
    return data == NULL ? NULL : xor_appid(env, utf8(env, data), appid);
}

/* String method2(byte[] data, String appid) */
JNIEXPORT jstring JNICALL Java_com_netease_tech_analysis_MobileAnalysis_method2(
        JNIEnv *env, jobject self, jbyteArray data, jstring appid) {
    if (data == NULL) return NULL;
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, string, init, xor_appid(env, data, appid), (*env)->NewStringUTF(env, "UTF-8"));
}

/*
 * Stands in for the native library "update-lib" that utils/PatchUtils loads (System.loadLibrary),
 * outside native code that can't be had: PatchUtils.patch(old apk, patch, new apk) hands its three
 * paths to Debian's bspatch (package bsdiff), which writes the new package from the old one and
 * the patch. The build compiles this file with gcc against the JDK's headers into
 * target/native/libupdate-lib.so (pom.xml, exec-maven-plugin).
 */
#include <jni.h>
#include <spawn.h>
#include <stdio.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT void JNICALL Java_com_briverex_patient_utils_PatchUtils_patch(JNIEnv *env, jclass type,
        jstring oldApkPath, jstring patchPath, jstring newApkPath) {
    const char *oldApk = (*env)->GetStringUTFChars(env, oldApkPath, NULL);
    const char *patch = (*env)->GetStringUTFChars(env, patchPath, NULL);
    const char *newApk = (*env)->GetStringUTFChars(env, newApkPath, NULL);

    /* bspatch's own order: old file, new file, patch file */
    char *argv[] = {"bspatch", (char *) oldApk, (char *) newApk, (char *) patch, NULL};
    pid_t pid;
    int status = 0;
    if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) != 0 || waitpid(pid, &status, 0) < 0
            || !WIFEXITED(status) || WEXITSTATUS(status) != 0) {
        fprintf(stderr, "update-lib: bspatch %s %s %s failed\n", oldApk, newApk, patch);
    }

    (*env)->ReleaseStringUTFChars(env, oldApkPath, oldApk);
    (*env)->ReleaseStringUTFChars(env, patchPath, patch);
    (*env)->ReleaseStringUTFChars(env, newApkPath, newApk);
}

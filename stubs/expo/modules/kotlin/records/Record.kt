// Stand-in for Expo core's Record (npm `expo`, served only as sources that need Gradle, CMake and
// the NDK): the marker interface that expo-splash-screen's SplashScreenOptions implements.
package expo.modules.kotlin.records

interface Record

// Stand-in for the SpotX SDK's analytics settings (renamed): a type its analytics bootstrap only holds.
package app.sdk;

public final class Settings {
}

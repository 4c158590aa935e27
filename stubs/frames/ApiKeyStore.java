// Stand-in for Flurry's API key holder (renamed).
package frames;

public final class ApiKeyStore {
    private static final ApiKeyStore instance = new ApiKeyStore();

    public String defaultApiKey;
    public String apiKey;

    public static ApiKeyStore getInstance() {
        return instance;
    }
}

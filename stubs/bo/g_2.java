// Stand-in for a renamed library class (a reader) that app.interests2.InterestsRepository only holds; nothing calls a member of it.
package bo;

public class g_2 {
}

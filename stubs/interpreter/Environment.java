// Stand-in for the measurement SDK's script interpreter scope (renamed): the scope a script function is called in.
package interpreter;

public class Environment {
}

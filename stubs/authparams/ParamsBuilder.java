// Stand-in for the LINE login SDK's parameters builder (a sign-in service, not served here).
package authparams;

import java.util.List;

public final class ParamsBuilder {

    public List scopes;
}

// Stand-in for Branch's BranchError under its proguarded name.
package io.branch.referral;

public class f extends BranchError {
}

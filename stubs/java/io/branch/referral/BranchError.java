// Stand-in for Branch's BranchError: why a link was not made (links are made here, so none is handed out).
package io.branch.referral;

public class BranchError {
}

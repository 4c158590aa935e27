/*
 * Lists the three kinds of content the payment screen can show.
 */
package app.payment;

public enum PaymentContentType {
	Landing,
	PaymentOptions,
	SingleIssue
}

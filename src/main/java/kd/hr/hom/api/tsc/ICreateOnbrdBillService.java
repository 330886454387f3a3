/*
 * An empty interface: it declares no members, so implementing it adds nothing.
 */
package kd.hr.hom.api.tsc;

public interface ICreateOnbrdBillService {
}

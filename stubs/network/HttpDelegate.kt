// Stand-in for the label-printer SDK's HTTP delegate: the vendor SDK is not served; HttpConnection only keeps a weak reference to one.
package network

interface HttpDelegate

package unnamed;

/**
 * The words of a bitsliced cipher state: each bit position of a field is one lane. A plain holder
 * of the fields that BitsliceSboxStep and BitslicedSboxTransform read and write in place.
 */
final class CipherState {
    long A, B, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, Y, Z, a, aA, aB, aC, aD;
    long aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa;
    long ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw;
    long ax, ay, az, b, bA, bB, bC, bD, bE, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT;
    long bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
    long bq, br, bs, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce, cf;
    long cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, d, e, g;
    long h, i, j, k, l, m, n, o, p, q, r, s, t, v, w, x, y, z;
    long slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice8, slice9, slice10, slice11;
    long slice12, slice13, slice14, slice16, slice17, slice18, slice20, slice21, slice22, slice23;
    long slice24, slice25, slice26, slice27, slice28, slice29, slice30, slice31, slice32, slice33;
    long slice34, slice35, slice36, slice37, slice38, slice39, slice40, slice41, slice42, slice43;
    long slice44, slice45, slice46, slice47, slice49, slice50, slice51, slice52, slice53, slice54;
    long slice55, slice56, slice58, slice59, slice60, slice61, slice62, slice63, slice64, slice65;
    long slice66, slice67, slice68, slice69, slice70, slice71, slice72, slice73, slice74, slice75;
    long slice76, slice77, slice78, slice79, slice80, slice81, slice82, slice83, slice84, slice85;
    long slice86, slice87, slice88, slice89, slice90, slice91, slice92, slice93, slice94, slice95;
    long slice96, slice97, slice98, slice99, slice100, slice101, slice102, slice103, slice104;
    long slice105, slice106, slice107, slice108, slice109, slice110, slice111, slice112, slice113;
    long slice114, slice115, slice116, slice117, slice118, slice119, slice120, slice121, slice122;
    long slice123, slice124, slice125, slice126, slice127, slice128, slice129, slice130, slice131;
    long slice132, slice133, slice134, slice135, slice136, slice137, slice138, slice139, slice140;
    long slice141, slice142, slice143, slice144, slice145, slice146, slice147, slice148, slice149;
    long slice150, slice151, slice152, slice153, slice154, slice155, slice156, slice157, slice158;
    long slice159, slice160, slice161, slice162, slice163, slice164;
}
